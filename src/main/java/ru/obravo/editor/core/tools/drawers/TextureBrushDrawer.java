/*
 * Three-image drawer that also sends a four-float transform and a three-float axis switch. Both
 * are set through setters and read again on each prepareDraw.
 */
package ru.obravo.editor.core.tools.drawers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class TextureBrushDrawer extends ThreeImageDrawer {
	private float[] transform = new float[]{0, 0, 1, 1};
	private float[] axis_switch = new float[]{1, 0, 1};

	public TextureBrushDrawer(String fragSh_name) {
		super(fragSh_name);
	}

	@Override
	public boolean prepareDraw(SpriteBatch batch) {
		boolean superCode = super.prepareDraw(batch);
		if (!superCode) return false;
		shader.setUniform4fv("v_transform", transform, 0, 4);
		shader.setUniform3fv("v_axis_switch", axis_switch, 0, 3);
		return superCode;
	}

	/**
	 * Fills slots 0 to 3 in the order scaleX, scaleY, offsetX, offsetY, which is the order
	 * uploaded as v_transform.
	 */
	public void setTransform(float scaleX, float scaleY, float offsetX, float offsetY) {
		transform[0] = scaleX;
		transform[1] = scaleY;
		transform[2] = offsetX;
		transform[3] = offsetY;
	}

	public void switchAxis(float x, float y, float z) {
		axis_switch[0] = x;
		axis_switch[1] = y;
		axis_switch[2] = z;
	}
}
