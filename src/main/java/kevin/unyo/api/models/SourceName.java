/*
 * Response body carrying one source's display name.
 */
package kevin.unyo.api.models;

public class SourceName {
    final String name;

    public SourceName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
