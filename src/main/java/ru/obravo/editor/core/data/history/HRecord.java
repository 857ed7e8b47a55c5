/*
 * One history snapshot: a background image path plus the sticker list drawn over it. compress
 * turns the snapshot into a JSONObject, and decompress or the JSON constructor rebuilds it from
 * that object. History persists lists of these snapshots.
 */
package ru.obravo.editor.core.data.history;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.obravo.editor.core.data.SpriteHolder;
import ru.obravo.editor.core.data.iCompressable;

public class HRecord implements iCompressable<JSONObject>{
    public String backgroundUrl;
    public ArrayList<SpriteHolder> stickers;

    public HRecord(String backgroundUrl, ArrayList<SpriteHolder> stickers){
        this.backgroundUrl = backgroundUrl;
        this.stickers = stickers;
    }

    public HRecord(JSONObject opt){
        decompress(opt);
    }

    /**
     * JSON errors are printed rather than thrown, so a failure returns whatever keys were written
     * before it.
     */
    @Override public JSONObject compress() {
        JSONObject opt = new JSONObject();
        try {
            opt.put("backgroundUrl", backgroundUrl);
            JSONArray jSticker = new JSONArray();
            for (SpriteHolder sticker : stickers) {
                jSticker.put(sticker.compress());
            }
            // The stickers are stored as a JSON string rather than as a nested array, which is why
            // decompress parses "stickersChain" a second time.
            opt.put("stickersChain", jSticker.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return opt;
    }

    /**
     * A fresh sticker list replaces the old one before parsing, so a parse failure partway through
     * leaves only the stickers read up to that point.
     */
    @Override public void decompress(JSONObject opt) {
        try {
            backgroundUrl = opt.getString("backgroundUrl");
            JSONArray jSticker;
            String raw = opt.getString("stickersChain");
            stickers = new ArrayList<>();
            if (raw == null){
                return;
            }
            jSticker = new JSONArray(raw);
            for (int i = 0; i < jSticker.length(); i++) {
                stickers.add(i, new SpriteHolder(jSticker.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
