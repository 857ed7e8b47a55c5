/*
 * Soft-light blend for the channel-blend tables, filled by the constructor. Below overlay 128 the
 * result is (base+128)·overlay/255, so base 100 and overlay 64 give 57.
 */
package app.filters;

public final class SoftLightFilter extends ChannelBlendFilter {

    public SoftLightFilter() {
        rebuildTables();
    }

    @Override
    public final int blendChannel(int base, int overlay) {
        float x = overlay < 128 ? (((float) base) + 128.0f) * ((float) overlay) / 255.0f : 255.0f - (255.0f - ((float) overlay)) * ((255.0f - (((float) (base >> 1)) + 64.0f)) * 2.0f) / 255.0f;
        if (x < 0.0f) {
            x = 0.0f;
        } else if (x > 255.0f) {
            x = 255.0f;
        }
        return Math.round(x);
    }
}
