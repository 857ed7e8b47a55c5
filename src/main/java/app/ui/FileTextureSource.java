/*
 * Feeds a file into an image request for the emitter it receives. A null file passes a Throwable
 * to the emitter's c and nothing else happens. Otherwise a FileTarget named after the file and
 * holding the emitter is made, and a DelayedGlideCancelTask for it goes to the emitter's d. A
 * Glide request built from the loader's activity, the file and the type's options is then given
 * the target through C.
 */
package app.ui;

import android.graphics.Bitmap;

import d3.f_2;

import java.io.File;

public final class FileTextureSource implements fc.k_2 {

    public final TextureLoader.Type type;
    public final File file;
    public final TextureLoader owner;

    public FileTextureSource(TextureLoader.Type type, File file, TextureLoader owner) {
        this.type = type;
        this.file = file;
        this.owner = owner;
    }

    @Override
    public final void a(rc.b_2.a_2 emitter) {
        TextureLoader.Type type = this.type;
        File file = this.file;
        TextureLoader loader = this.owner;
        f_2 requestOptions = type.options;
        if (file == null) {
            emitter.c(new Throwable("TextureLoader: file is null"));
        } else {
            String name = file.getName();
            TextureLoader.FileTarget supplier = new TextureLoader.FileTarget(name, emitter);
            emitter.d(new DelayedGlideCancelTask(supplier, loader));
            com.bumptech.glide.k_2<Bitmap> request = com.bumptech.glide.b_2.e(loader.activity).i().F(file).v(requestOptions);
            request.C(supplier, request);
        }
    }
}
