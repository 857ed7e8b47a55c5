/*
 * Overlay blend for the channel-blend tables: below overlay 128 it gives 2·base·overlay/255,
 * otherwise the screen form, clamped and rounded.
 */
package app.filters;

public final class OverlayFilter extends ChannelBlendFilter {

    @Override
    public final int blendChannel(int base, int overlay) {
        float x = overlay < 128 ? ((float) ((base * 2) * overlay)) / 255.0f : 255.0f - (((float) ((255 - base) * 2)) * ((float) (255 - overlay))) / 255.0f;
        if (x < 0.0f) {
            x = 0.0f;
        } else if (x > 255.0f) {
            x = 255.0f;
        }
        return Math.round(x);
    }
}
