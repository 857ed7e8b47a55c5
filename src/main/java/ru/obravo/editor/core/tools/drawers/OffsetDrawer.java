package ru.obravo.editor.core.tools.drawers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import ru.obravo.editor.core.tools.Drawer;

public class OffsetDrawer extends Drawer {
	private float x = 0;
	private float y = 0;
	private float z = 0;
	private float w = 1;

	public OffsetDrawer(String fragSh_name) {
		super(fragSh_name);
	}

	@Override
	public boolean prepareDraw(SpriteBatch batch) {
		boolean superCode = super.prepareDraw(batch);
		if (!superCode) return false;
		shader.setUniformf("offsetParams", x, y, z);
		return superCode;
	}




	/**
	 * Both x and z are divided by gl2d_ratio: x=10 with a ratio of 2 stores 5. The y value is
	 * divided by offset (the caller passes the canvas width and height).
	 */
	public void setOffset(float x, float y, float z, float gl2d_ratio, float offset) {
		this.x = x / gl2d_ratio;
		this.y = y / offset;
		this.z = z / gl2d_ratio;
	}
}
