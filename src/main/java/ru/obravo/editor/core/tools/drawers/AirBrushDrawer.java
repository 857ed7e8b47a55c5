/*
 * Draws with two images and also sends the four values of lumia to the shader as u_Luma.
 */
package ru.obravo.editor.core.tools.drawers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AirBrushDrawer extends TwoImageDrawer {
	private float[] lumia;

	public AirBrushDrawer(String fragSh_name) {
		super(fragSh_name);
	}


	@Override
	public boolean prepareDraw(SpriteBatch batch) {
		boolean superCode = super.prepareDraw(batch);
		if (!superCode) return false;
		shader.setUniform4fv("u_Luma", lumia, 0, 4);
		return superCode;
	}

	/**
	 * Keeps the caller's array reference, so later edits to it reach the next draw.
	 */
	public void setLumia(float[] lumia) {
		this.lumia = lumia;
	}
}
