/*
 * A GLTexture created with no GL handle whose release deletes the texture only once a handle has
 * been set.
 */
package gl;

import java.util.HashMap;

public final class ManagedTexture extends GLTexture {
    @SuppressWarnings("rawtypes")
    public static final HashMap managedTextures = new HashMap();

    @Override
    public final void release() {
        if (!(this.glHandle != 0)) {
            return;
        }

        this.delete();
    }

    protected ManagedTexture() {
        super(0);
    }
}
