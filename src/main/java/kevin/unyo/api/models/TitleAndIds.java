/*
 * Search response that pairs titles with ids at matching positions. Also encodes an SAnime as
 * Java-serialized bytes, which become those ids.
 */
package kevin.unyo.api.models;

import eu.kanade.tachiyomi.animesource.model.SAnime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class TitleAndIds implements Serializable {
    private final List<String> titles;
    private final List<String> ids;

    public TitleAndIds(List<String> title, List<String> ids) {
        this.titles = title;
        this.ids = ids;
    }

    public List<String> getIds() {
        return ids;
    }

    public List<String> getTitles() {
        return titles;
    }

    /**
     * These bytes are what StreamAndCaptions.deserializeAnime reads back. The anime's runtime
     * class must be Serializable and pass that method's filter, or encoding or decoding fails.
     */
    public static byte[] serializeAnime(SAnime anime) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(anime);
            // Closing flushes the object stream before toByteArray reads the buffer. An
            // IOException is rethrown unchecked.
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
