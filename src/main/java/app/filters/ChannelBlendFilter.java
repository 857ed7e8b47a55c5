/*
 * Builds per-channel lookup tables by blending each channel of the filter's color with a darkened
 * input level, where intensity sets how far each level is shifted down before blending.
 * applyParams sends the integer-keyed intensity entry to setParam, which stores it and refills the
 * tables. The blend rule itself comes from blendChannel, which subclasses override.
 */
package app.filters;

import android.graphics.Color;

import java.util.HashMap;

public class ChannelBlendFilter extends LookupFilter {

    /**
     * Fraction of 128 levels subtracted from each input level; 0.9 gives a shift of 115.2.
     */
    public float intensity = 0.9f;

    @Override
    public final boolean applyParams(HashMap<String, Object> params) {
        boolean superChanged = super.applyParams(params);
        boolean changed = false;
        // the intensity parameter is stored under an integer key
        if (params.containsKey(12345)) {
            // The value must be a libGDX Color; only its alpha is used.
            setParam(12345, params.get(12345));
            this.dirty = true;
            changed = true;
        }
        // True if this class or the base class handled any entry.
        return !changed ? superChanged : true;
    }

    @Override
    public final void rebuildTables() {
        int red = Color.red(this.color);
        int green = Color.green(this.color);
        int blue = Color.blue(this.color);
        // Worked example: intensity 0.9 gives offset 115.2, so input 200 becomes overlay level 85
        // (84.8 rounded), and every input up to 115 becomes 0.
        float offset = this.intensity * 128.0f;
        for (int i = 0; i < 256; i++) {
            int round = Math.round(Math.max(0.0f, i - offset));
            this.redTable[i] = blendChannel(red, round);
            this.greenTable[i] = blendChannel(green, round);
            this.blueTable[i] = blendChannel(blue, round);
        }
        this.dirty = true;
    }

    @Override
    public final boolean setParam(int id, Object val) {
        // The base class handles key 257 and calls rebuildTables, which dispatches to the override
        // above, so a color change also refills these tables.
        boolean result = super.setParam(id, val);
        if (id == 12345) {
            this.intensity = ((com.badlogic.gdx.graphics.Color) val).a;
            rebuildTables();
            result = true;
        }
        return result;
    }

    public int blendChannel(int base, int overlay) {
        throw null;
    }
}
