/*
 * Builds tables that give each input level the hue of the filter's color at that level's
 * luminance. For each level, all three color channels are shifted by the level minus the color's
 * weighted luminance, with weights 0.299 for red, 0.587 for green and 0.114 for blue. Channels
 * pushed below 0 have their weighted deficit spread over the others. For upward shifts the work is
 * done on mirrored values, 255 minus each channel, so the same loop also handles overflow past
 * 255. The constructor sets a default color and fills the tables at once.
 */
package app.filters;

import android.graphics.Color;

public final class LuminosityFilter extends LookupFilter {

    public LuminosityFilter() {
        this.color = 15160431;
        rebuildTables();
    }

    @Override
    public final void rebuildTables() {
        float red = (float) Color.red(this.color);
        float green = (float) Color.green(this.color);
        float blue = (float) Color.blue(this.color);
        for (int i = 0; i < 256; i++) {
            // For the color (100, 150, 200) the luminance is 29.9 + 88.05 + 22.8 = 140.75, so
            // level 200 gives a shift of 59.25.
            float shift = ((float) i) - ((0.114f * blue) + ((0.587f * green) + (0.299f * red)));
            float yRaw = red + shift;
            float xRaw = green + shift;
            float zRaw = blue + shift;
            boolean negative = false;
            // Despite its name, this flag marks a positive shift, which makes the channels mirror
            // around 255.
            if (shift > 0.0f) {
                negative = true;
            }
            if (negative) {
                yRaw = 255.0f - yRaw;
                xRaw = 255.0f - xRaw;
                zRaw = 255.0f - zRaw;
            }
            // move the deficit of clipped channels onto the others so the luminance is kept
            while (yRaw < 0.0f || xRaw < 0.0f || zRaw < 0.0f) {
                float diff = 0.0f;
                if (yRaw < 0.0f) {
                    // diff collects the weighted luminance lost when a channel is clamped to 0; it
                    // is zero or negative.
                    diff = (float) ((((double) yRaw) * 0.299d) + 0.0f);
                    yRaw = 0.0f;
                }
                if (xRaw < 0.0f) {
                    diff = (float) ((((double) xRaw) * 0.587d) + diff);
                    xRaw = 0.0f;
                }
                if (zRaw < 0.0f) {
                    diff = (float) ((((double) zRaw) * 0.114d) + diff);
                    zRaw = 0.0f;
                }
                // When all three channels clamp to 0, the loop ends with black, which the mirror
                // turns into white.
                if (!(yRaw == 0.0f && xRaw == 0.0f && zRaw == 0.0f)) {
                    // With two channels at 0, the third absorbs diff divided by its own weight; a
                    // result below 0.4 drops to 0.
                    if (yRaw == 0.0f && xRaw == 0.0f) {
                        zRaw = (float) (((double) zRaw) + (((double) diff) / 0.114d));
                        if (zRaw < 0.4d) {
                            zRaw = 0.0f;
                        }
                    } else if (yRaw == 0.0f && zRaw == 0.0f) {
                        xRaw = (float) (((double) xRaw) + (((double) diff) / 0.587d));
                        if (xRaw < 0.4d) {
                            xRaw = 0.0f;
                        }
                    } else if (yRaw == 0.0f) {
                        // 0.701 is 0.587 + 0.114, so adding the same amount to green and blue
                        // restores exactly diff of luminance; 0.413 and 0.886 are the matching
                        // sums below.
                        float sVar = diff / 0.70100003f;
                        xRaw += sVar;
                        zRaw += sVar;
                    } else if (xRaw == 0.0f) {
                        float sVar2 = diff / 0.413f;
                        yRaw += sVar2;
                        zRaw += sVar2;
                    } else if (zRaw == 0.0f) {
                        float sVar3 = diff / 0.88600004f;
                        yRaw += sVar3;
                        xRaw += sVar3;
                    } else {
                        yRaw = 0.0f;
                        xRaw = 0.0f;
                        zRaw = 0.0f;
                    }
                }
            }
            // Truncates toward zero and floors at 0.
            float newX = (float) Math.max(0, (int) yRaw);
            float newY = (float) Math.max(0, (int) xRaw);
            float newZ = (float) Math.max(0, (int) zRaw);
            // Undoes the mirroring for positive shifts.
            if (negative) {
                newX = 255.0f - newX;
                newY = 255.0f - newY;
                newZ = 255.0f - newZ;
            }
            this.redTable[i] = (int) newX;
            this.greenTable[i] = (int) newY;
            this.blueTable[i] = (int) newZ;
            this.dirty = true;
        }
    }
}
