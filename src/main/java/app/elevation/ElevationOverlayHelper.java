/*
 * Reads the elevation-overlay switch, overlay color and surface color from the context's theme
 * once, along with the display density. compositeOverlay then tints only colors that match the
 * surface color, blending in the overlay color by a fraction that grows logarithmically with
 * elevation in density units, and keeps the input color's alpha.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import blending.ColorBlender;

import colors.ColorAlphaUtils;

import ru.obravo.R;

import theme.ThemeAttributes;

public final class ElevationOverlayHelper {
    private static final float OVERLAY_ALPHA_TRANSPARENT_BASE = 2.0f;
    private static final float OVERLAY_POLYNOMIAL_COEFFICIENT = 4.5f;
    public final float density;
    public final boolean enabled;
    public final int overlayColor;
    public final int surfaceColor;

    public ElevationOverlayHelper(Context context) {
        boolean isEnabled = false;
        TypedValue resolve = ThemeAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        // Type 18 is TypedValue.TYPE_INT_BOOLEAN, so the overlay is on only when the attribute
        // resolves to a boolean with nonzero data; an attribute that fails to resolve leaves it
        // off.
        if (resolve != null && resolve.type == 18 && resolve.data != 0) {
            isEnabled = true;
        }
        enabled = isEnabled;
        TypedValue resolve2 = ThemeAttributes.resolve(context, R.attr.elevationOverlayColor);
        overlayColor = resolve2 != null ? resolve2.data : 0;
        TypedValue resolve3 = ThemeAttributes.resolve(context, R.attr.colorSurface);
        surfaceColor = resolve3 != null ? resolve3.data : 0;
        density = context.getResources().getDisplayMetrics().density;
    }

    public final int compositeOverlay(float elevation, int color) {
        // The color is compared after withAlpha(color, 255), so its alpha does not affect the
        // match; any other color is returned unchanged, as is every color when the overlay is off.
        if (this.enabled && ColorAlphaUtils.withAlpha(color, 255) == this.surfaceColor) {
            float density = this.density;
            float overlayAlpha = 0.0f;
            if (!(density <= 0.0f) && !(elevation <= 0.0f)) {
                // The fraction is (4.5·ln(1 + elevation/density) + 2)/100, capped at 1. With
                // elevation equal to density, ln 2 ≈ 0.693 gives (3.12 + 2)/100 ≈ 0.051. Zero or
                // negative elevation or density leaves the fraction at 0.
                overlayAlpha = Math.min(((((float) Math.log1p(elevation / density)) * OVERLAY_POLYNOMIAL_COEFFICIENT) + OVERLAY_ALPHA_TRANSPARENT_BASE) / 100.0f, 1.0f);
            }
            int alpha = Color.alpha(color);
            int opaqueColor = ColorAlphaUtils.withAlpha(color, 255);
            // Blends using the opaque form of the color, then puts back the alpha read from the
            // input, so a translucent surface color stays as translucent.
            return ColorAlphaUtils.withAlpha(ColorBlender.blend(overlayAlpha, opaqueColor, this.overlayColor), alpha);
        }
        return color;
    }
}
