/*
 * Drawer whose prepareDraw adds nothing to the base setup; it can hold a clip rectangle given
 * through setClipArea.
 */
package ru.obravo.editor.core.tools.drawers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import ru.obravo.editor.core.tools.Drawer;

public class ScissorsDrawer extends Drawer {
	Rectangle clipBounds;
	private Rectangle scissor = new Rectangle();

	public ScissorsDrawer(String fragSh_name) {
		super(fragSh_name);
	}

	/**
	 * Stores the caller's Rectangle itself, not a copy.
	 */
	public void setClipArea(Rectangle field) {
		clipBounds = field;
	}

	@Override
	public boolean prepareDraw(SpriteBatch batch) {
		boolean superCode = super.prepareDraw(batch);
		return superCode;
	}
}
