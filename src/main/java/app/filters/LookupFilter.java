/*
 * Base lookup filter that holds three 256-entry channel tables and a packed color, and draws the
 * tables into the first row of a 256x256 ARGB bitmap. applyParams sends the integer-keyed color to
 * setParam, which stores it and calls rebuildTables for subclasses to refill the tables. Any
 * change sets dirty, and getBitmap redraws lazily when dirty is set or no bitmap exists yet.
 */
package app.filters;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.HashMap;

public class LookupFilter implements FilterEffect {

    public Bitmap bitmap;
    /**
     * Set whenever tables or parameters change; the base buildBitmap is the only method here that
     * clears it.
     */
    public boolean dirty;
    /**
     * Reused pixel row, allocated together with the bitmap on the first draw, so a non-null array
     * means the bitmap exists.
     */
    public int[] pixels;
    public int[] redTable = new int[256];
    public int[] greenTable = new int[256];
    public int[] blueTable = new int[256];
    /**
     * Packed RGB read through the Android Color accessors; setParam stores it with alpha 0.
     */
    public int color = 8010530;

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final void setContext(ShaderProgram shader) {
    }

    @Override
    public final void setSource(Rectangle source) {
    }

    @Override
    public boolean applyParams(HashMap<String, Object> params) {
        boolean changed = false;
        // the color parameter is stored under an integer key
        if (params.containsKey(257)) {
            // The value must be a libGDX Color.
            setParam(257, params.get(257));
            this.dirty = true;
            changed = true;
        }
        // Both entries must be Float or the cast throws; here their presence only marks the filter
        // dirty.
        if (params.containsKey("colorOverride")) {
            ((Float) params.get("colorOverride")).floatValue();
            this.dirty = true;
            changed = true;
        }
        if (params.containsKey("fade")) {
            ((Float) params.get("fade")).floatValue();
            this.dirty = true;
            // Returning here also gives true, as changed would.
            return true;
        }
        return changed;
    }

    public void rebuildTables() {
        // The base version leaves the tables as they are and only marks them for a redraw.
        this.dirty = true;
    }

    public void buildBitmap() {
        if (this.pixels == null) {
            this.pixels = new int[256];
            this.bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        }
        for (int i = 0; i < 256; i++) {
            float red = (float) this.redTable[i];
            float green = (float) this.greenTable[i];
            float blue = (float) this.blueTable[i];
            // Clamps each entry to 0..255, so negative table values draw as 0.
            red = Math.min(255.0f, Math.max(0.0f, red));
            green = Math.min(255.0f, Math.max(0.0f, green));
            blue = Math.min(255.0f, Math.max(0.0f, blue));
            red = red > 255.0f ? 255.0f : red;
            green = green > 255.0f ? 255.0f : green;
            blue = blue > 255.0f ? 255.0f : blue;
            // opaque alpha, then red, green and blue bytes
            this.pixels[i] = (((((int) red + 65280) << 8) + (int) green) << 8) + (int) blue;
        }
        // Fills only the top row of the bitmap.
        this.bitmap.setPixels(this.pixels, 0, 256, 0, 0, 256, 1);
        this.dirty = false;
    }

    public final Bitmap getBitmap() {
        if (this.dirty || this.bitmap == null) {
            buildBitmap();
        }
        return this.bitmap;
    }

    /**
     * Color components in 0..1 are scaled to 0..255 with truncation, so 0.5 gives 127, and alpha
     * is set to 0. rebuildTables is the subclass override.
     */
    public boolean setParam(int id, Object val) {
        if (id == 257) {
            // The value must be a libGDX Color or the cast throws.
            com.badlogic.gdx.graphics.Color c = (com.badlogic.gdx.graphics.Color) val;
            this.color = Color.argb(0, (int) (c.r * 255.0f), (int) (c.g * 255.0f), (int) (c.b * 255.0f));
            rebuildTables();
            return true;
        }
        return false;
    }
}
