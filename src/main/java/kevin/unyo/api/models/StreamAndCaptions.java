/*
 * Holds the stream endpoint's response as parallel per-video lists, and decodes client-supplied
 * bytes back into an SAnime. Deserialization runs under an ObjectInputFilter. Any failure,
 * including a root object that is not an SAnime, is logged and reported as a null return instead
 * of an exception.
 */
package kevin.unyo.api.models;

import eu.kanade.tachiyomi.animesource.model.SAnime;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;

public class StreamAndCaptions implements Serializable {
    /**
     * The pattern admits classes in SAnime's package and in java.lang, and the trailing !* rejects
     * every other class.
     */
    private static final ObjectInputFilter ANIME_FILTER = ObjectInputFilter.Config.createFilter(
            SAnime.class.getPackageName() + ".*;java.lang.*;!*");

    private final List<String> streams;
    private final List<String> captions; // subtitleUrl;subtitle language@subtitleUrl;subtitle language
    private final List<String> qualities;
    /**
     * Stored and returned unchanged; MainController passes null.
     */
    private final List<String> subtracks;
    /**
     * headersNames holds the values that match headersKeys position by position, so inner list i
     * belongs to stream i.
     */
    private final List<List<String>> headersKeys;
    private final List<List<String>> headersNames;

    public StreamAndCaptions(
            List<String> streams,
            List<String> captions, // subtitleUrl;subtitle language@subtitleUrl;subtitle language
            List<String> qualities,
            List<String> subtracks,
            List<List<String>> headersKeys,
            List<List<String>> headersNames
    ) {
        this.streams = streams;
        this.captions = captions;
        this.qualities = qualities;
        this.subtracks = subtracks;
        this.headersKeys = headersKeys;
        this.headersNames = headersNames;
    }

    public List<String> getStreams() {
        return streams;
    }

    public List<String> getCaptions() {
        return captions;
    }

    public List<String> getQualities() {
        return qualities;
    }

    public List<String> getSubtracks() {
        return subtracks;
    }

    public List<List<String>> getHeadersNames() {
        return headersNames;
    }

    public List<List<String>> getHeadersKeys() {
        return headersKeys;
    }

    /**
     * Returns null on any failure: a bad stream header, a class rejected by the filter, or a root
     * object that is not an SAnime. Callers must check for null.
     */
    public static SAnime deserializeAnime(byte[] data) {
        Object deserializedData;
        try (ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(data))) {
            // The filter must be set before readObject, so rejected classes are refused as they
            // are read.
            objectInputStream.setObjectInputFilter(ANIME_FILTER);
            deserializedData = objectInputStream.readObject();
            if (deserializedData instanceof SAnime) {
                return (SAnime) deserializedData;
            } else {
                // Thrown inside the try so the catch below logs it and the method returns null, as
                // for other failures.
                throw new RuntimeException("Unexpected object type during deserialization: " + deserializedData.getClass().getName());
            }
        } catch (Exception e) {
            System.err.println(e);
            System.err.println("\nStackTrace\n");
            for (StackTraceElement stackTraceElement : e.getStackTrace())
                System.err.println(stackTraceElement.toString());
        }
        return null;
    }
}
