/*
 * Response body carrying the list of source keys the controller accepts.
 */
package kevin.unyo.api.models;

import java.util.List;

public class SourcesList {
    private final List<String> sources;

    public SourcesList(List<String> sources) {
        this.sources = sources;
    }

    public List<String> getSources() {
        return sources;
    }
}
