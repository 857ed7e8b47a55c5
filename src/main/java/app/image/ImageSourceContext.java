/*
 * Holds what an image source needs to decode from content URIs: header parsers, a bitmap pool, a
 * buffer pool and a ContentResolver, all fixed at construction and exposed as final fields.
 * Loading the class also constructs one StreamService from the static initializer.
 */
package app.image;

import android.content.ContentResolver;

import app.files.StreamService;
import app.pool.BufferPool;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

public final class ImageSourceContext {
    public final BitmapPool loader;
    public final BufferPool pool;
    public final ContentResolver contentResolver;
    public final List<ImageHeaderParser> parsers;

    // Instantiated once for its side effects when this class is loaded.
    static {
        new StreamService();
    }

    /**
     * Parameter order differs from field order: the parser list comes first, then the bitmap pool
     * stored as loader, then the buffer pool and resolver.
     */
    public ImageSourceContext(List<ImageHeaderParser> parsers, BitmapPool loader, BufferPool pool, ContentResolver contentResolver) {
        this.loader = loader;
        this.pool = pool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;
    }
}
