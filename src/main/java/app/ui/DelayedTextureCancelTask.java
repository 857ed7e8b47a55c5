/*
 * Cancels a URL-target load: the target's flag is set at once, and after 80000 ms, that is 80
 * seconds, a GlideRequestCancelTask for the same target and loader runs on the main thread.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

public final class DelayedTextureCancelTask implements ic.b_2 {

    public final TextureLoader.UrlTarget target;
    public final TextureLoader owner;

    public DelayedTextureCancelTask(TextureLoader.UrlTarget target, TextureLoader owner) {
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final void cancel() {
        TextureLoader.UrlTarget target = this.target;
        TextureLoader loader = this.owner;
        target.cancelled.set(true);
        new Handler(Looper.getMainLooper()).postDelayed(new GlideRequestCancelTask(target, loader), 80000);
    }

}
