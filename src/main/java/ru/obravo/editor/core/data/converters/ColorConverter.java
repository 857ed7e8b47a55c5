/*
 * Converts a packed RGB int into a libGDX Color and converts a Color back into an opaque Android
 * ARGB int.
 */
package ru.obravo.editor.core.data.converters;

import com.badlogic.gdx.graphics.Color;

public class ColorConverter {

    /**
     * The low 24 bits are shifted up one byte to fill the RGBA8888 red, green and blue slots, so
     * 0x00FF8000 becomes 0xFF800000 with alpha left as zero.
     */
    public Color compileValue(int value) {
        return new Color(((value & 0x00FFFFFF) << 8));
    }

    public void compileInto(int input, Color output) {
        output.set((input & 0x00FFFFFF) << 8);
    }

    public int decompileValue(Color color) {
        return android.graphics.Color.argb(255, (int) (color.r * 255f), (int) (color.g * 255f), (int) (color.b * 255f));
    }
}
