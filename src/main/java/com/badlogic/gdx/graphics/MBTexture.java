/*
 * Reference-counts a libGDX Texture so several owners can share one GPU texture. The creator holds
 * the first share, each registerOwner call adds one, and each dispose removes one; only the last
 * dispose frees the GL texture and, if asked, its pixmap. After that real disposal, recreate can
 * rebuild the same object from its stored data unless forced pixmap disposal was requested.
 * levelUpData and updateTextureData replace the backing data and keep the application's
 * managed-texture list in step with the data's managed flag.
 */
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.miderel.base.L;

import ru.obravo.editor.core.data.IMultyBoundResource;

public class MBTexture extends Texture implements IMultyBoundResource<MBTexture> {

    /**
     * Starts at 1 because the creator is an owner; two owners give 2, the first dispose drops it
     * to 1 and returns, the second reaches 0 and really disposes.
     */
    private int refCount = 1;

    //path to texture from assets root.
    @SuppressWarnings("WeakerAccess")
    public String pathID = null;

    /**
     * Set only once the GL texture has really been released; recreate refuses to run while it is
     * false.
     */
    private boolean disposed = false;
    /**
     * Makes dispose free the pixmap even when the data does not ask for it, and from then on
     * recreate throws.
     */
    private boolean forceDisposePixmap = false;

    public MBTexture(FileHandle file) {
        super(file);
        pathID=file.path();
    }

    public MBTexture(TextureData data) {
        super(data);
    }

    public MBTexture(String internalPath) {
        super(internalPath);
        pathID = internalPath;
    }

    public MBTexture(TextureData data, String pathID) {
        this(data);
        this.pathID = pathID;
    }

    /**
     * The null format keeps the pixmap's own format; no mipmaps, and the data itself does not
     * dispose the pixmap.
     */
    public MBTexture(Pixmap pixmap,boolean managed){
        this(new PixmapTextureData(pixmap,null,false,false,managed));
    }

    @Override
    public MBTexture registerOwner() {
        //register self then return
        refCount++;
        // Returning this lets a new owner take its share in one expression.
        return this;
    }

    @Override
    public void dispose() {
        // An over-released count is logged and clamped to 1, so this call still goes on to a real
        // disposal.
        if (refCount < 1) {
            L.e("MBTexture numOwners incorrect: " + refCount);
            refCount=1;
        }
        refCount--;
        if (refCount > 0) {
            return;
        }
        super.dispose();
        disposed = true;
        // Any exception from consuming or disposing the pixmap is swallowed, so disposed stays
        // true even when no pixmap is left.
        try {
            if (data.disposePixmap() || forceDisposePixmap) {
                Pixmap pixmap = data.consumePixmap();
                pixmap.dispose();
            }
        }catch (Exception ignored){
        }
    }

    @Override
    public String getStringID() {
        return pathID;
    }

    /**
     * Null keeps the current data; either way the stored data is uploaded again into this
     * texture's existing GL handle.
     */
    public void updateTextureData(TextureData data) {
        if (data != null) {
            this.data = data;
        }
        TextureData newData = getTextureData();
        load(newData);
    }

    public void levelUpData(TextureData data) {
        // Only same-size data is accepted, and it is stored without any upload.
        if (data.getWidth() != this.data.getWidth() || data.getHeight() != this.data.getHeight()) {
            throw new GdxRuntimeException("Wrong level up");
        }

        // Switching from unmanaged to managed adds this texture to the application's managed list
        // so it is reloaded after a context loss.
        if (data.isManaged() && data.isManaged() != this.data.isManaged()) {
            makeManaged(Gdx.app, this);
        }

        // Unregisters when the data changes from managed to unmanaged.
        if (!data.isManaged() && this.data.isManaged()) {
            Array<Texture> textures = Texture.managedTextures.get(Gdx.app);
            if (textures != null) {
                textures.removeValue(this, true);
            }
        }

        // Dispose previously stored Pixmap
        if (!(this.data instanceof PixmapTextureData)) {
            // PixmapTextureData (and so BitmapTextureData) is skipped; for other data types any
            // failure to consume or dispose the old pixmap is ignored.
            try {
                this.data.consumePixmap().dispose();
            }catch (Exception ignored){

            }
        }
        this.data = data;
    }

    /**
     * Appends to the application's list in the static managed-textures map, creating and storing
     * the list on first use; duplicates are not checked, so callers must add a texture only when
     * it is not already listed.
     */
    private void makeManaged(Application application, Texture texture) {
        Array<Texture> textures = Texture.managedTextures.get(application);
        if (textures == null) {
            textures = new Array<Texture>();
        }
        textures.add(texture);
        Texture.managedTextures.put(application, textures);
    }

    public void recreate() {
        // Valid only after a real disposal and while the data is still reloadable, i.e. its pixmap
        // was not force-disposed.
        if (!disposed || forceDisposePixmap) {
            throw new GdxRuntimeException("Tried to recreate Texture failed: " + disposed + "\t" + forceDisposePixmap);
        }
        if (data.isManaged()) {
            makeManaged(Gdx.app, this);
        }
        // reload creates a fresh GL handle and uploads the stored data again.
        reload();
        disposed = false;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void setForceDisposePixmapOnDispose() {
        forceDisposePixmap = true;
        // Already disposed means dispose will not run again, so the pixmap is freed here instead.
        if (disposed) {
            try {
                data.consumePixmap().dispose();
            }catch (Exception ignored){
            }
        }
    }
}
