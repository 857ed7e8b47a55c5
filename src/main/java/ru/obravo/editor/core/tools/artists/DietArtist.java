/*
 * A horizontal-stretch tool. SP actions set the layer sprite's X scale to the action value while Y
 * stays 1. Decline resets the sprite's scale to 1 before the base decline. Accept builds a
 * rasterization whose frame width is the sprite width times the last scale and whose height is
 * unchanged, with its origin at the sprite's unscaled centre and the camera angle, then calls the
 * base accept.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;

public class DietArtist extends BgArtist<Drawer, OverlayArtist> {
	public DietArtist(Drawer drawer, SLBox loader) {
		super(drawer, loader);
	}

	@Override
	protected void onDeclineAction() {
		Spr spr = (Spr) ownerLayer._layerTarget;
		spr.setScale(1, 1);
		super.onDeclineAction();
	}

	/**
	 * Kept apart from the sprite because onAcceptAction needs it for the output width; decline
	 * resets only the sprite, not this value.
	 */
	float scale = 1f;

	@Override
	protected void connect() {
		super.connect();
		disposables.add(GlTalkyActivity.actions
			.filter(z -> z.a == Actions.Type.SP)
			.subscribe(this::onAction));
	}

	@Override
	public void onUpdateStateGl(int morph_param, float f, int altp) {
		if (morph_param == Actions.Type.SP.ordinal()) {
			scale = f;
			Spr spr = (Spr) ownerLayer._layerTarget;
			spr.setScale(scale, 1);
		}
	}

	@Override
	protected void onAcceptAction() {
		op = new RasterizationOp(0, 1);
		Spr spr = (Spr) ownerLayer._layerTarget;
		// For example, width 800 and scale 0.9 give a frame 720 wide.
		op.sectorSweep = new Eye.Params(new Rectangle(0, 0, spr.getWidth() * scale, spr.getHeight()), 1, ownerLayer.canvas.cam.getAngle());
		op.sectorSweep.origin = new Vector2(spr.getWidth() / 2, spr.getHeight() / 2);
		// op is filled in before the base accept runs.
		super.onAcceptAction();
	}
}
