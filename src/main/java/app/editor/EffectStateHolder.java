package app.editor;

import android.graphics.Bitmap;

import com.badlogic.gdx.graphics.Pixmap;

import app.map.gesture.TaggedValue;

import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.io.FileOutputStream;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public final class EffectStateHolder {
    /**
     * The canvas's pictures, each posted as (12838220, 2, path) once its file is written; the save
     * screen waits here for the picture it saves.
     */
    public static final Subject<TaggedValue<String>> savedPictures = PublishSubject.<TaggedValue<String>>create().toSerialized();

    /**
     * Each holder gets its own subject for tagged string results.
     */
    public Subject<TaggedValue<String>> resultSubject = PublishSubject.<TaggedValue<String>>create().toSerialized();

    /**
     * Writes a picture that the canvas read back (RGBA8888) to the path as a JPEG, the file that
     * the save screen copies, and posts the path on savedPictures (also when writing failed, so
     * the save screen doesn't wait for ever; it then finds no file).
     */
    public static void savePicture(Pixmap pixmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            IntBuffer pixels = pixmap.getPixels().duplicate().order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
            int[] argb = new int[pixels.remaining()];
            pixels.get(argb);
            // Bytes R, G, B, A read little-endian give 0xAABBGGRR: red and blue swap into ARGB.
            for (int i = 0; i < argb.length; i++) {
                int c = argb[i];
                argb[i] = (c & 0xff00ff00) | (c << 16 & 0xff0000) | (c >> 16 & 0xff);
            }
            Bitmap bitmap = Bitmap.createBitmap(argb, pixmap.getWidth(), pixmap.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bitmap.recycle();
        } finally {
            savedPictures.onNext(new TaggedValue<>(12838220, 2, path));
        }
    }
}
