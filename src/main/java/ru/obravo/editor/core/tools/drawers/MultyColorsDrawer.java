/*
 * Passes one color, argVec2, to the shader as vColorH each time the base setup succeeds.
 */
package ru.obravo.editor.core.tools.drawers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import ru.obravo.editor.core.tools.Drawer;

public class MultyColorsDrawer extends Drawer {
	/**
	 * Public and read on every draw; it starts as opaque red.
	 */
	public Color argVec2 = new Color(1, 0, 0, 1);

	public MultyColorsDrawer(String fragSh_name) {
		super(fragSh_name);
	}

	@Override
	public boolean prepareDraw(SpriteBatch batch) {
		boolean superCode = super.prepareDraw(batch);
		if (!superCode)
			return false;
		shader.setUniformf("vColorH", argVec2);
		return superCode;
	}
}
