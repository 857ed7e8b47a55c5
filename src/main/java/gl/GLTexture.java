/*
 * Wraps an OpenGL 2D texture handle and the filter, wrap and anisotropy settings last applied to
 * it. Filter and wrap values are stored as the class's own int codes and are turned into GL
 * constants by FilterMode.toGl and WrapMode.toGl. The set methods bind the texture before changing
 * parameters. The apply methods do not bind, so the texture must already be bound, and a code of 0
 * leaves that parameter unchanged. Deleting resets the handle to 0, which marks the texture as
 * having no GL object.
 */
package gl;

import android.opengl.GLES20;

import androidx.lifecycle.c0_2;

import com.badlogic.gdx.utils.BufferUtils;

import common.ObjectList;
import common.Releasable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class GLTexture implements Releasable {
	public final int glTarget;
	public int glHandle;
	
	public int minFilter = 1;
	public int magFilter = 1;
	public int wrapS = 2;
	public int wrapT = 2;
	public float anisotropy = 1f;
	
	public GLTexture(final int glHandle) {
		this.glTarget = GLES20.GL_TEXTURE_2D;
		this.glHandle = glHandle;
	}
	
	public final void bind() {
		GLES20.glBindTexture(glTarget, glHandle);
	}
	
	/**
	 * Selects texture unit GL_TEXTURE0 plus unit before binding, so unit 2 binds into GL_TEXTURE2.
	 */
	public final void activate(final int unit) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(glTarget, glHandle);
	}
	
	public final void delete() {
		// A handle of 0 means there is no GL texture; since the handle is reset below, calling
		// delete again does nothing.
		if (glHandle != 0) {
			int[] handles = (int[]) c0_2.f.intBuffer;
			// glDeleteTextures takes an array, so the handle goes into slot 0 and a count of 1
			// deletes just that one.
			handles[0] = glHandle;
			GLES20.glDeleteTextures(1, handles, 0);
			glHandle = 0;
		}
	}
	
	public final void setFilter(int minFilter, int magFilter) {
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		this.bind();
		GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_MIN_FILTER, FilterMode.toGl(minFilter));
		GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_MAG_FILTER, FilterMode.toGl(magFilter));
	}
	
	public final void setWrap(int u, int v) {
		wrapS = u;
		wrapT = v;
		bind();
		GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_WRAP_S, WrapMode.toGl(u));
		GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_WRAP_T, WrapMode.toGl(v));
	}

	public final void applyFilter(int minFilter, int magFilter) {
        // Zero means leave the current minifying filter as it is; both the GL parameter and the
        // stored field change only for a nonzero code.
        if (minFilter != 0) {
            GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_MIN_FILTER, FilterMode.toGl(minFilter));
            this.minFilter = minFilter;
        }

        if (magFilter != 0) {
            GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_MAG_FILTER, FilterMode.toGl(magFilter));
            this.magFilter = magFilter;
        }
	}

    public final void applyWrap(int u, int v) {

        if (u != 0){
            GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_WRAP_S, WrapMode.toGl(u));
            wrapS = u;
        }

        if (v != 0) {
            GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_WRAP_T, WrapMode.toGl(v));
            wrapT = v;
        }
    }

	@Override
	public void release() {
		delete();
	}
	
	/**
	 * Shared by all textures: it starts at 0 and is filled in by the first setAnisotropy call.
	 */
	public static float maxAnisotropy;
	
	public final void setAnisotropy(float anisotropy) {
		float maxAniso;
		// Only a value that is not above 0 triggers the one-time query, so later calls reuse the
		// cached maximum.
		if (!(maxAnisotropy > 0f)){
			if (c0_2.c.supportsExtension("GL_EXT_texture_filter_anisotropic")) {
				ObjectList<ByteBuffer> unsafeBuffers = BufferUtils.a;
                // 64 bytes hold 16 floats in native byte order, the layout GL writes into; the
                // query itself uses only element 0.
                ByteBuffer bufVar = ByteBuffer.allocateDirect(64);
				bufVar.order(ByteOrder.nativeOrder());
				FloatBuffer buf = bufVar.asFloatBuffer();
				buf.position(0);
				buf.limit(buf.capacity());
				// GL_MAX_TEXTURE_MAX_ANISOTROPY_EXT
				GLES20.glGetFloatv(34047, buf);
				maxAnisotropy = buf.get(0);
				maxAniso = maxAnisotropy;
			}else {
				maxAniso = 1f;
				// Caching 1 when the extension is missing keeps later calls from checking again.
				maxAnisotropy = 1f;
			}
		}else {
			maxAniso = maxAnisotropy;
		}
		// A maximum of 1 means no anisotropic filtering is available, so the stored anisotropy
		// stays unchanged.
		if (maxAniso == 1f) return;
		// The request is capped at the device limit; asking for 16 when the maximum is 8 stores
		// and applies 8.
		this.anisotropy = Math.min(anisotropy, maxAniso);
		// GL_TEXTURE_MAX_ANISOTROPY_EXT
		GLES20.glTexParameterf(3553, 34046, this.anisotropy);
	}
}
