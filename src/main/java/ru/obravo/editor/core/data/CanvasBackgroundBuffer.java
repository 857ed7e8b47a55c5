/*
 * Keeps up to three recently added canvas textures in memory while writing each one to disk as a
 * JPEG under its path ID. addNewTexture puts a texture in the least recently stamped slot whose
 * disk copy is finished, then frees the next such slot ahead of time. saveOnDisk copies the pixels
 * on the caller's thread and hands the encoding to an IO thread, which marks the slot's
 * hasDiskCopy flag when done. getTexture returns a cached texture on a case-insensitive path match
 * and otherwise loads the file.
 */
package ru.obravo.editor.core.data;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.miderel.base.L;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.Event;

public class CanvasBackgroundBuffer {
    public static final String TAG = "CanvasBackgroundBuffer";
    private final int CAPACITY = 3;
    private MBTexture[] cachedTextures = new MBTexture[CAPACITY];
    /**
     * True when a slot may be evicted; it starts true for empty slots and is false from an add
     * until that slot's save finishes.
     */
    private AtomicBoolean[] hasDiskCopy = new AtomicBoolean[CAPACITY];
    private long[] priorities = new long[CAPACITY];
    /**
     * Stamps start at 1 and grow by one each time. Slots that were never stamped
     * keep 0.
     */
    private long priorityCount = 0;

    public CanvasBackgroundBuffer() {
        for (int i = 0; i < CAPACITY; i++) {
            hasDiskCopy[i] = new AtomicBoolean(true);
        }

    }

    public MBTexture getTexture(String pathID) {
        int size = CAPACITY;
        MBTexture tex;
        for (int i = 0; i < size; i++) {
            tex = cachedTextures[i];
            if (tex != null && pathID.equalsIgnoreCase(tex.pathID)) {
                // A hit refreshes the stamp, so this slot is evicted later than the others.
                priorities[i] = ++priorityCount;
                if (tex.isDisposed())
                    tex.recreate();
                return cachedTextures[i];
            }

        }
        File f = new File(pathID);
        FileHandle fh;
        if (f.exists())
            fh = new FileHandle(f);
        else
            fh = Gdx.files.internal("empty.png");
        // Misses are not cached, and a path with no file gives the bundled empty.png.
        return new MBTexture(fh);
    }

    public void addNewTexture(MBTexture texture, String pathID) {
        if (texture.getTextureData() instanceof FileTextureData)
            return;
        texture.pathID = pathID;

        // Example from empty: the first add takes slot 0, because all stamps are 0 and the first
        // wins, and the next free slot is 1. On the third add, if slot 0 has saved, slot 0 is
        // freed at once; if no save is done, index -1 sends Event 0 instead.
        int i = oldOneIndex();
        if (cachedTextures[i] != null)
            cachedTextures[i].setForceDisposePixmapOnDispose();
        cachedTextures[i] = texture;
        hasDiskCopy[i].set(false);
        priorities[i] = ++priorityCount;

        int freeToSetIndex = oldOneIndex();
        if (freeToSetIndex == -1)
            GlTalkyActivity.drawing_locks.onNext(new Event<>(0, TAG));
        else {
            if (cachedTextures[freeToSetIndex] != null) {
                cachedTextures[freeToSetIndex].setForceDisposePixmapOnDispose();
                cachedTextures[freeToSetIndex] = null;
            }
        }
        saveOnDisk(texture, i);
    }

    private int oldOneIndex() {
        int index = -1;
        long min = Long.MAX_VALUE;
        for (int i = 0; i < CAPACITY; i++) {
            if (min > priorities[i] && hasDiskCopy[i].get()) {
                min = priorities[i];
                index = i;
            }
        }
        return index;
    }

    private void saveOnDisk(MBTexture texture, int index) {
        Pixmap pix = texture.getTextureData().consumePixmap();

        int width = pix.getWidth();
        int height = pix.getHeight();

        ByteBuffer buff = pix.getPixels();
        ByteOrder oo = buff.order();
        ((Buffer) buff).clear();
        int[] res = getIntArrayFromByteBuffer(
                pix.getPixels().order(ByteOrder.LITTLE_ENDIAN).asIntBuffer());
        buff.order(oo);

        String name = texture.pathID;
        Completable.complete()
                .observeOn(Schedulers.io())
                .subscribe(() -> backgroundSave(res, name, width, height, hasDiskCopy[index]));
    }

    protected void backgroundSave(int[] res, String name, int width, int height, AtomicBoolean complete) {
        long l = System.currentTimeMillis();
        FileOutputStream out = null;
        Bitmap b = null;
        try {
            File f1 = new File(name);
            out = new FileOutputStream(f1);

            for (int i = 0; i < res.length; i++) {
                // Little-endian reads give 0xAABBGGRR, and swapping bytes 0 and 2 gives ARGB; for
                // example, opaque red 0xFF0000FF becomes 0xFFFF0000.
                int r = res[i]; //swap red and blue channels
                res[i] = (res[i] << 16 & 0xff0000) | (r & 0xff00ff00) | (r >> 16 & 0xff);
            }
            b = Bitmap.createBitmap(res, width, height, Bitmap.Config.ARGB_8888);

            b.compress(Bitmap.CompressFormat.JPEG, 90, out);

            out.flush();
            L.i("Saved JPG " + name + "\tsize: " + f1.length() / 1024.f / 1024.f + "Mb");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (b != null)
            b.recycle();
        L.t("Texture saving buffer.save", l);
        // Set even when the write threw, so the slot becomes evictable either way; Event 4
        // follows.
        complete.set(true);
        GlTalkyActivity.drawing_locks.onNext(new Event<>(4, TAG));
    }

    private static int[] getIntArrayFromByteBuffer(IntBuffer buf) {
        int[] res = new int[buf.remaining()];
        buf.get(res, 0, res.length);
        ((Buffer) buf).clear();
        return res;
    }

}
