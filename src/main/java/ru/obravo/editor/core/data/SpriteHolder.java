/*
 * Holds a sprite's position, size, scale, rotation, flip and color, and converts them to and from
 * a JSON object with fixed keys; it can also be captured from a canvas drawable.
 */
package ru.obravo.editor.core.data;

import com.badlogic.gdx.graphics.Color;
import com.miderel.base.L;

import org.json.JSONException;
import org.json.JSONObject;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;

public class SpriteHolder implements iCompressable<JSONObject> {
    public float h;
    public float w;
    public String url;
    public float x;
    public float y;
    public float scale;
    public float rotation;
    public int stickerID;
    public boolean isTextFlipped;
    public int color;

    public SpriteHolder(JSONObject o) throws JSONException {
        decompress(o);
    }

    /**
     * stickerID stays 0 here, and only the X scale is kept.
     */
    public SpriteHolder(ICanvasDrawable d) {
        url = d.getUrl();
        x = d.getX();
        y = d.getY();
        scale = d.getScaleX();
        rotation = d.getRotation();
        isTextFlipped = d.isFlipX();
        // Packs the color as an RGBA8888 int, which decompress reads back unchanged.
        color = Color.rgba8888(d.getColor());
        L.e("intColor: " + color);
        L.e("intColor2: " + (new Color(color).a + "\t" + d.getColor().a +""));
        w =  d.getWidth();
        h = d.getHeight();
    }

    @Override
    public JSONObject compress() throws JSONException {
        JSONObject res = new JSONObject();
        res.put("stickerID", stickerID);
        res.put("isTextFlipped", isTextFlipped);
        res.put("stickerUrl", url);
        res.put("x", x);
        res.put("y", y);
        res.put("scale", scale);
        res.put("rotation", rotation);

        res.put("color", color);
        res.put("w", w);
        res.put("h", h);
        return res;
    }

    @Override
    public void decompress(JSONObject res) throws JSONException {
        stickerID = res.getInt("stickerID");
        x = (float) res.getDouble("x");
        y = (float) res.getDouble("y");
        scale = (float) res.getDouble("scale");
        rotation = (float) res.getDouble("rotation");
        isTextFlipped = res.getBoolean("isTextFlipped");
        url = res.getString("stickerUrl");
        w = (float) res.getDouble("w");
        h = (float) res.getDouble("h");
        color = res.getInt("color");
    }
}
