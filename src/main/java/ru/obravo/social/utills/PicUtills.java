/*
 * Reads an image file into a bitmap, re-encodes it as JPEG at quality 100, and returns its pixel
 * size together with the Base64 text of those bytes.
 */
package ru.obravo.social.utills;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PicUtills {
    /**
     * Any failure returns null. That includes a path BitmapFactory cannot decode, because the null
     * bitmap then throws inside the try. Width and height are read before the finally block
     * recycles the bitmap.
     */
    public static ImageWrapper getBase64EncodedString(String path) {
        ByteArrayOutputStream baos = null;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] raw = baos.toByteArray();
            return new ImageWrapper(bitmap.getWidth(),bitmap.getHeight(),Base64.encodeToString(raw,Base64.DEFAULT));
        } catch (Exception e) {
            return null;
        }finally{
            try {
                if(baos!=null)
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap!=null)
            bitmap.recycle();
        }
    }

    public static final class ImageWrapper{
        public final int w;
        public final int h;
        public final String raw64;

        public ImageWrapper(int w, int h, String raw64) {
            this.w = w;
            this.h = h;
            this.raw64 = raw64;
        }
    }
}
