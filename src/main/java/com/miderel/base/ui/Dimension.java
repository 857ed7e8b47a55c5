package com.miderel.base.ui;

import android.content.Context;

/**
 * dp to pixels by the display density.
 */
public class Dimension {
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
