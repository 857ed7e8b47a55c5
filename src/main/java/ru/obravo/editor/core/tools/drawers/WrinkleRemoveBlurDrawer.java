/*
 * Feeds a blur shader with the stage width and height from setStage and a radius from setRadius,
 * sent as an integer.
 */
package ru.obravo.editor.core.tools.drawers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import ru.obravo.editor.core.tools.Drawer;

public class WrinkleRemoveBlurDrawer extends Drawer {
	private float w = 0;
	private float h = 0;
	private float radius = 4;

	public WrinkleRemoveBlurDrawer(String fragSh_name) {
		super(fragSh_name);
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	@Override
	public boolean prepareDraw(SpriteBatch batch) {
		boolean superCode = super.prepareDraw(batch);
		if (!superCode)
			return false;
		shader.setUniformf("u_w", w);
		shader.setUniformf("u_h", h);
		// Fractions are dropped: a radius of 2.9 is sent as 2.
		shader.setUniformi("radius", (int)radius);
		return superCode;
	}

	public void setStage(float w, float h) {
		this.w = w;
		this.h = h;
	}
}
