/*
 * Uploads an Android Bitmap as custom texture data instead of a pixmap. The parent gets a null
 * pixmap, and the size comes from the bitmap. The parent's disposePixmap flag is reused to decide
 * whether the bitmap is recycled after upload.
 */
package com.badlogic.gdx.graphics.glutils;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;

public class BitmapTextureData extends PixmapTextureData {
    Bitmap bitmap;
    /**
     * Held here because the parent has no pixmap to report a size from.
     */
    int width, height;


    public BitmapTextureData(Bitmap bitmap, boolean disposePixmap,boolean managed) {
        super(null, Pixmap.Format.RGBA8888, false, disposePixmap,managed);
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }


    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public TextureData.TextureDataType getType() {
        return TextureData.TextureDataType.Custom;
    }

    @Override
    public void consumeCustomData(int target) {
        // An alignment of 1 lets rows of any width upload without padding.
        Gdx.gl.glPixelStorei(GL20.GL_UNPACK_ALIGNMENT, 1);
        GLUtils.texImage2D(target, 0, bitmap, 0);
        if (disposeBitmap()) {
            bitmap.recycle();
        }
        // Unmanaged data is never uploaded again, so the bitmap reference is dropped.
        if (!managed)
            bitmap = null;
    }

    @Override
    public boolean disposePixmap() {
        // False keeps texture disposal from consuming the null pixmap; the bitmap is handled in
        // consumeCustomData instead.
        return false;
    }

    public boolean disposeBitmap() {
        return disposePixmap;
    }

    public Bitmap consumeBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        // The bitmap must not be null, because its size is read at once.
        this.bitmap = bitmap;
        this.width = this.bitmap.getWidth();
        this.height = this.bitmap.getHeight();
    }
}
