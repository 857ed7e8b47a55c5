/*
 * Extends the two-image drawer with an overlay texture bound to unit 2, and can swap its fragment
 * shader at runtime.
 */
package ru.obravo.editor.core.tools.drawers;

import android.opengl.GLES20;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ThreeImageDrawer extends TwoImageDrawer {
	public MBTexture overlayTexure_ptr;

	{
		overlayTexure_ptr = null;
	}

	public ThreeImageDrawer(String fragSh_name) {
		super(fragSh_name);
	}

	@Override
	public boolean prepareDraw(SpriteBatch batch) {
		// Without an overlay nothing is drawn, and the base setup is not even run.
		if (overlayTexure_ptr == null)
			return false;
		boolean superCode = super.prepareDraw(batch);
		if (!superCode) return false;
		shader.setUniformi("overlay_texture", 2);
		overlayTexure_ptr.bind(2);
		// Makes unit 0 active again so later binds go there.
		Gdx.gl.glActiveTexture(GLES20.GL_TEXTURE0);
		return superCode;
	}

	public void rebuild(String fragSh_name) {
		if (shader != null)
			shader.dispose();
		this.fragSh_name = fragSh_name;
		loadShaderFromAssets(this.fragSh_name, this.vertSh_name);
		compileShader();
	}
}
