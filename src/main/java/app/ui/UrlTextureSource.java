/*
 * Feeds a URL into an image request for the emitter it receives. A null URL passes a Throwable to
 * the emitter's c. Otherwise a UrlTarget holding the URL and emitter is made, and a
 * DelayedTextureCancelTask for it goes to the emitter's d. A Glide request with the type's options
 * is then given the target through C.
 */
package app.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import d3.f_2;

import kotlin.text.StringsKt;

public final class UrlTextureSource implements fc.k_2 {

    public final TextureLoader.Type type;
    public final String url;
    public final TextureLoader owner;

    public UrlTextureSource(TextureLoader.Type type, String url, TextureLoader owner) {
        this.type = type;
        this.url = url;
        this.owner = owner;
    }

    @Override
    public final void a(rc.b_2.a_2 emitter) {
        TextureLoader.Type type = this.type;
        String url = this.url;
        TextureLoader loader = this.owner;
        f_2 requestOptions = type.options;
        if (url == null) {
            emitter.c(new Throwable("TextureLoader: url is null"));
        } else {
            TextureLoader.UrlTarget supplier = new TextureLoader.UrlTarget(url, emitter);
            emitter.d(new DelayedTextureCancelTask(supplier, loader));
            com.bumptech.glide.k_2<Bitmap> request;
            if (StringsKt.startsWith(url, "haxUri: ", false)) {
                // Load the text after the "haxUri: " prefix as a Uri
                String substring = url.substring(8);
                request = com.bumptech.glide.b_2.e(loader.activity).i().F(Uri.parse(substring)).v(requestOptions);
                request.C(supplier, request);
            } else {
                request = com.bumptech.glide.b_2.e(loader.activity).i().F(url).v(requestOptions);
                request.C(supplier, request);
            }
        }
    }
}
