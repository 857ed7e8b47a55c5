/*
 * Cancels a file-target load in two steps: the target's flag is set at once, and an
 * IndexedRunnable built with 1, the loader and the target is posted to the main thread after 80000
 * ms, that is 80 seconds.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.tasks.IndexedRunnable;

public final class DelayedCancelTask implements ic.b_2 {

    public final TextureLoader.FileTarget target;
    public final TextureLoader owner;

    public DelayedCancelTask(TextureLoader.FileTarget target, TextureLoader owner) {
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final void cancel() {
        TextureLoader.FileTarget target = this.target;
        TextureLoader loader = this.owner;
        target.cancelled.set(true);
        new Handler(Looper.getMainLooper()).postDelayed(new IndexedRunnable(1, loader, target), 80000);
    }

}
