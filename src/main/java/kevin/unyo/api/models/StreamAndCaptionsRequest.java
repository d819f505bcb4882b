/*
 * A value holding the three request fields, set once by the constructor and read through getters.
 */
package kevin.unyo.api.models;

/**
 * Request body of /streamAndCaptions: a source key, an id made by /titleAndIds and a 1-based
 * episode number.
 */
public class StreamAndCaptionsRequest {
    private final String source;
    private final String id;
    private final int episode;

    /**
     * Values are kept as given. Nothing here rejects null strings or an episode below 1.
     */
    public StreamAndCaptionsRequest(String source, String id, int episode) {
        this.source = source;
        this.id = id;
        this.episode = episode;
    }

    public String getSource() {
        return source;
    }

    public String getId() {
        return id;
    }

    public int getEpisode() {
        return episode;
    }
}
