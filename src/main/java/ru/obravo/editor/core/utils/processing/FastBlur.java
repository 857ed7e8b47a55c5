package ru.obravo.editor.core.utils.processing;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap on the CPU: a box blur of the given radius run horizontally then vertically, on
 * each ARGB channel.
 */
public class FastBlur {

    /**
     * Returns the blurred picture: the given bitmap itself when canReuseInBitmap (and it is
     * mutable), else a copy. A radius below 1 returns the picture unblurred.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = (canReuseInBitmap && sentBitmap.isMutable())
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        pass(pix, tmp, w, h, radius, 1, w);
        pass(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One direction: lines of len pixels, step apart inside a line, lineStep apart between lines. */
    private static void pass(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r), e = Math.min(len - 1, i + r); k <= e; k++, n++) {
                    int c = src[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                dst[base + i * step] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
