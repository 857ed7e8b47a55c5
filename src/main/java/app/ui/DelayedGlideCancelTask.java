/*
 * Cancels a file-target load by setting the target's cancelled flag immediately, then posting an
 * ActionRunnable built with 2, the loader and the target to the main looper 80 seconds later.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.actions.ActionRunnable;

public final class DelayedGlideCancelTask implements ic.b_2 {

    public final TextureLoader.FileTarget target;
    public final TextureLoader owner;

    public DelayedGlideCancelTask(TextureLoader.FileTarget target, TextureLoader owner) {
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final void cancel() {
        TextureLoader.FileTarget target = this.target;
        TextureLoader loader = this.owner;
        target.cancelled.set(true);
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(2, loader, target), 80000);
    }

}
