/*
 * Runs one of two jobs chosen by kind and casts its three stored objects to match. Kind 0 turns a
 * bitmap into a texture and adds it as an unselected sticker on the MultiStickerArtist, then
 * applies its StickerData. It then loads the next queued sticker or calls onStickersLoaded. Any
 * other kind runs a task only if its worker is not disposed and its flag is unset.
 */
package app.macros;

import android.graphics.Bitmap;

import app.glutils.BitmapTextureData;
import gl.Color2;
import app.graphics.Texture;
import app.editor.StickerData;
import app.ui.BaseProvider;
import app.util.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable(Object obj, Object obj2, Object obj3, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MultiStickerArtist artist = (MultiStickerArtist) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                StickerData data = (StickerData) this.third;
                Utils.log("addSticker postRunnable");
                MultiStickerArtist.applyStickerData(artist.addSticker(new Texture(new BitmapTextureData(bitmap, false), data.format), new Color2(), false), data);
                // Stickers load one after another. loadIndex grows before the check, so with 3
                // queued and an index of 1, index 2 loads next; after that sticker, 3 equals the
                // size and the queue ends.
                if (++artist.loadIndex < artist.stickerQueue.size()) {
                    artist.loadSticker(artist.stickerQueue.get(artist.loadIndex));
                } else {
                    artist.onStickersLoaded();
                }
                break;
            }
            default: {
                BaseProvider.Worker worker = (BaseProvider.Worker) this.first;
                AtomicBoolean cancelled = (AtomicBoolean) this.second;
                Runnable task = (Runnable) this.third;
                if (!worker.disposed && !cancelled.get()) {
                    task.run();
                }
                break;
            }
        }
    }
}
