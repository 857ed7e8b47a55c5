/*
 * Holds one history step: a background URL, an optional bitmap that saveHistory never writes, and
 * the sticker list. It is built either from its parts or from a saved JSON record.
 */
package app.history;

import android.graphics.Bitmap;

import app.editor.StickerData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StickerChain {
    public String backgroundUrl;
    public Bitmap background = null;
    public ArrayList<StickerData> stickers;

    public StickerChain(JSONObject json) {
        // A JSONException is printed and swallowed, leaving the fields set before it; if
        // backgroundUrl is missing, stickers stays null.
        try {
            this.backgroundUrl = json.getString("backgroundUrl");
            String string = json.getString("stickersChain");
            this.stickers = new ArrayList<>();
            if (string != null) {
                // stickersChain holds the array as a string, matching the form saveHistory writes.
                JSONArray array = new JSONArray(string);
                for (int i = 0; i < array.length(); i++) {
                    this.stickers.add(i, new StickerData(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public StickerChain(String backgroundUrl, ArrayList<StickerData> stickers) {
        this.backgroundUrl = backgroundUrl;
        // Keeps the given list itself, so later changes to that list show here.
        this.stickers = stickers;
    }
}
