/*
 * Loads texture data from a file whose width and height are given by the caller rather than read
 * from the file, with no preloaded pixmap or format and no mipmaps.
 */
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.files.FileHandle;

public class CustomFileTextureData extends FileTextureData {

    public CustomFileTextureData(FileHandle file, int width, int height) {
        super(file, null, null, false);
        this.width=width;
        this.height=height;
    }
}
