/*
 * Holds one sticker's placement and look: position, scale taken from the x scale, rotation, flip,
 * size, URL and a packed color. It converts between a canvas drawable, a JSON object and back, and
 * the JSON constructor reads the same keys that toJson writes. When built from a drawable, id
 * stays 0.
 */
package app.editor;

import analytics.Analytics;

import com.badlogic.gdx.graphics.Color;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;

import org.json.JSONException;
import org.json.JSONObject;

public final class StickerData {
    public float height;
    public int color;

    public float x;
    public float y;
    public float rotation;
    public float scale;
    public float width;

    public String stickerUrl;
    public int id;
    public boolean textFlipped;
    
    public StickerData(ICanvasDrawable marker) {
        stickerUrl = marker.getUrl();
        x = marker.getX();
        y = marker.getY();
        scale = marker.getScaleX();
        rotation = marker.getRotation();
        textFlipped = marker.isFlipX();



        Color col = marker.getColor();

        // packed as RGBA, one byte per channel
        color |= (int)(col.r * 255.0f) << 24;
        // Each channel is truncated, not rounded. With r 1, g 0.5, b 0 and a 1 the value is
        // 0xFF7F00FF, which is negative as an int.
        color |= (int)(col.g * 255.0f) << 16;
        color |= (int)(col.b * 255.0f) << 8;
        color |= (int)(col.a * 255.0f);
        Analytics.log("intColor: " + color);
        // libGDX's Color(int) reads the same RGBA8888 layout, so the logged alpha shows how the
        // packing round-trips.
        Color col2 = new Color(color);

        Analytics.log("intColor2: " +
                col2.a + 
                "\t" + 
               marker.getColor().a);


        width = marker.getWidth();
        height = marker.getHeight();
    }

    public StickerData(JSONObject object) throws JSONException {
        // Any missing key throws JSONException, and each double is narrowed to float.
        id = object.getInt("stickerID");
        x = (float)object.getDouble("x");
        y = (float)object.getDouble("y");
        scale = (float)object.getDouble("scale");
        rotation = (float)object.getDouble("rotation");

        textFlipped = object.getBoolean("isTextFlipped");
        stickerUrl = object.getString("stickerUrl");
        width = (float)object.getDouble("w");
        height = (float)object.getDouble("h");

        color = object.getInt("color");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();

        object.put("stickerID", id);
        object.put("isTextFlipped", textFlipped);
        object.put("stickerUrl", stickerUrl);
        object.put("x", x);
        object.put("y",  y);
        object.put("scale",  scale);
        object.put("rotation", rotation);

        object.put("color", color);

        object.put("w", width);
        object.put("h", height);

        return object;
    }

}
