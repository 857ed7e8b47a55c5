package ru.obravo.editor.core.data;

import org.json.JSONException;

/**
 * A record kept between sessions: compress writes it into T (a JSONObject), decompress reads it
 * back.
 */
public interface iCompressable<T> {
    T compress() throws JSONException;

    void decompress(T data) throws JSONException;
}
