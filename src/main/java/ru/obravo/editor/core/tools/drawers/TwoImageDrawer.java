/*
 * Draws with a second image, the mask, bound to texture unit 1 beside the batch texture. When the
 * shader declares u_w, it also sends the reciprocal bounds size.
 */
package ru.obravo.editor.core.tools.drawers;

import android.opengl.GLES20;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import ru.obravo.editor.core.tools.Drawer;

public class TwoImageDrawer extends Drawer {
	public MBTexture mask_ptr;
	public Rectangle bounds_ptr;

	{
		mask_ptr = null;
		bounds_ptr = new Rectangle(0, 0, 1, 1);
	}

	public TwoImageDrawer(String fragSh_name, String vertSh_name) {
		super(fragSh_name, vertSh_name);
	}

	public TwoImageDrawer(String fragSh_name) {
		super(fragSh_name);
		this.argVec1 = new Color(0xe7a0aeff);
		this.argVec1.a = 1;
	}

	@Override
	public boolean prepareDraw(SpriteBatch batch) {
		if (mask_ptr == null)
			return false;
		boolean superCode = super.prepareDraw(batch);
		if (!superCode) return false;
		shader.setUniformi("paint_texture", 1);
		mask_ptr.bind(1);
		// Makes unit 0 active again so the batch's own texture binds stay on unit 0.
		Gdx.gl.glActiveTexture(GLES20.GL_TEXTURE0);

		if (shader.hasUniform("u_w")) {
			// Sends reciprocals: bounds of 200 by 100 give 0.005 and 0.01.
			shader.setUniformf("u_w", 1f / bounds_ptr.width);
			shader.setUniformf("u_h", 1f / bounds_ptr.height);
		}

		return superCode;
	}
}
