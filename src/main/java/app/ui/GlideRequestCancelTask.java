/*
 * Runs the Glide call that takes a URL target for the loader's activity; any Exception it throws
 * is caught and logged with its message, so an Exception never escapes the runnable.
 */
package app.ui;

import app.analytics.Analytics;
import app.text.StringBuilders;

public final class GlideRequestCancelTask implements Runnable {

    public final TextureLoader.UrlTarget target;
    public final TextureLoader owner;

    public GlideRequestCancelTask(TextureLoader.UrlTarget target, TextureLoader owner) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        TextureLoader loader = this.owner;
        TextureLoader.UrlTarget target = this.target;
        try {
            com.bumptech.glide.b_2.e(loader.activity).m(target);
        } catch (Exception e) {
            Analytics.log(StringBuilders.create("getTexture cancel error: ").append(e.getMessage()).toString());
        }
    }
}
