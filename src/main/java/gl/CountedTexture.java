package gl;

import androidx.lifecycle.c0_2;

import backend.AndroidFileEntry;

import files.FileEntry;

import glutils.PixelData;

import tracking.Analytics;

/**
 * Reference-counted texture. It starts with one owner, and each addOwner needs a matching release.
 */
public final class CountedTexture extends BaseTexture {

    public int numOwners = 1;
    public String name = null;
    public boolean disposed = false;
    public boolean forceDispose = false;

    public CountedTexture(TextureSource data) {
        super(data);
    }

    public CountedTexture(String resourceName) {
        super(new AndroidFileEntry(c0_2.e.assets, resourceName, 2), 0, false);
    }

    public CountedTexture(FileEntry file) {
        super(file, 0, false);

        // name is taken from the file name.
        this.name = file.name();
    }

    public CountedTexture(PixelData imgData, String rawName) {
        this(imgData);
        this.name = rawName;
    }

    public void addOwner() {
        this.numOwners += 1;
    }

    /**
     * Disposes of the texture only when the reference counter reaches 0.
     */

    @Override
    public final void release() {
        //If we have a bug somewhere, reset the number of owners to 1 so that we can actually
        //clean up the texture.
        if (this.numOwners < 1) {
            Analytics.report(Strings.builder("MBTexture numOwners incorrect: ").append(numOwners).toString());
            this.numOwners = 1;
        }

        this.numOwners -= 1;

        if (this.numOwners > 0) {
            return;
        }
        // The GL texture is deleted only when the last owner releases.
        super.release();
        disposed = true;
        try {
            // Pixel data is freed only if managed or forceDispose is set. Errors here are ignored,
            // and disposed stays true.
            if (textureData.isManaged() || forceDispose) {
                textureData.consumePixels().release();
            }
        } catch (Exception ignored) {

        }
    }
}
