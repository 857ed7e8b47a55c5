/*
 * Converts libGDX Pixmaps to Android Bitmaps and back by encoding PNG in memory and decoding it on
 * the other side. It also builds a blurred, rescaled Bitmap from a Pixmap, and blur relies on
 * pixmapToBitmap for its conversion.
 */
package ru.obravo.editor.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.miderel.base.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import ru.obravo.editor.core.utils.processing.FastBlur;

public class PicUtils {
    public static Bitmap blur(Pixmap source, int cx, int cy) throws IOException {
        Bitmap photo = pixmapToBitmap(source);
        // Blur the bitmap
        photo = FastBlur.doBlur(photo, 4, false);
        // The blur runs at the Pixmap's own size; only then is the result scaled to cx by cy with
        // filtering.
        return Bitmap.createScaledBitmap(photo, cx, cy, true);
    }

    public static Bitmap pixmapToBitmap(Pixmap source) throws IOException {
        long time = System.currentTimeMillis();
        PixmapIO.PNG png = new PixmapIO.PNG();
        // Level 0 skips deflate work, trading a bigger buffer for speed, since the PNG is only an
        // in-memory bridge.
        png.setCompression(0);
        png.setFlipY(false);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        png.write(buffer, source);
        byte[] bytes = buffer.toByteArray();
        Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        try {
            buffer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.t("convert pixmap to bitmap", time);
        return bm;
    }

    @Deprecated
    public static Pixmap bitmapToPixmap(Bitmap source) {
        Pixmap map;
        // Starting capacity is two bytes per pixel, e.g. 100x50 gives 10000; each failed compress
        // grows it by half, from 10000 to 15000.
        int size = source.getWidth() * source.getHeight() * 2;
        // Retry compression with a growing buffer until it succeeds
        while (true) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(size);
            if (source.compress(Bitmap.CompressFormat.PNG, 0, buffer)) {
                byte[] bytes = buffer.toByteArray();
                map = new Pixmap(bytes, 0, bytes.length);
                break;
            } else {
                size = size * 3 / 2;
            }
        }

        return map;
    }
}
