/*
 * Supplies a blur shader with the stage size from setStage and an integer radius on each
 * prepareDraw.
 */
package ru.obravo.editor.core.tools.drawers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import ru.obravo.editor.core.tools.Drawer;

public class BlurDrawer extends Drawer {
	public float radius = 4;
	private float w = 0;
	private float h = 0;

	public BlurDrawer(String fragSh_name) {
		super(fragSh_name);
	}

	@Override
	public boolean prepareDraw(SpriteBatch batch) {
		boolean superCode = super.prepareDraw(batch);
		if (!superCode)
			return false;
		shader.setUniformf("u_w", w);
		shader.setUniformf("u_h", h);
		// The cast truncates, so a radius of 4.7 reaches the shader as 4.
		shader.setUniformi("radius", (int)radius);
		return superCode;
	}

	public void setStage(float w, float h) {
		this.w = w;
		this.h = h;
	}
}
