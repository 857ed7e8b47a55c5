/*
 * A crop tool that drives a CropArtistOv frame over the layer. After attach, the camera is frozen
 * in bird view, zoomed by 1.1 with its angle set to 0, and the overlay starts in free mode. MODE
 * codes decide whether the frame's aspect ratio is free, taken from the layer's target, or fixed
 * to the action value. Accept makes the region inside the overlay's gluedSpr bounds the new
 * canvas. Decline returns to the bird view, and detach unfreezes the camera.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.core.tools.artists.overlays.CropArtistOv;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;

public class CropArtist extends BgArtist<Drawer, CropArtistOv> {

	public CropArtist(Drawer drawer, SLBox loader) {
		super(drawer, loader);
		overlayController = new CropArtistOv(this, GlTalkyActivity.POINT_SIZE);
	}

	@Override
	protected void connect() {
		super.connect();
		disposables.add(GlTalkyActivity.actions
			.filter(z -> z.a == Actions.Type.MODE)
			.subscribe(this::onAction));
	}

	@Override
	public void onUpdateStateGl(int actionType, float f, int altp) {
		if (actionType == Actions.Type.MODE.ordinal()) {
			switch (altp) {
				case 201: // free
					overlayController.setRatio(f);
					overlayController.freeMode = true;
					break;
				case 202: // ratio of the layer itself
					Rectangle r = ownerLayer._layerTarget.getBoundingRectangle();
					// For example, a 1200x800 target gives 1200 / 800 = 1.5.
					overlayController.setRatio(r.getWidth() / r.getHeight());
					overlayController.freeMode = false;
					break;
				default: // ratios
					overlayController.setRatio(f);
					overlayController.freeMode = false;
					break;
			}
		}
	}

	@Override
	protected void onAcceptAction() {
		RasterizationOp op = new RasterizationOp(ownerLayer.id, 1);
		// getBoundingRectangle is axis-aligned, so a rotated glued sprite crops to its enclosing
		// box.
		op.sectorSweep = new Eye.Params(overlayController.gluedSpr.getBoundingRectangle());
		ownerLayer.canvas.completeCanvas(op);
	}

	@Override
	public void onPostAttach() {
		super.onPostAttach();
		ownerLayer.canvas.freezeCam = true;
		ownerLayer.canvas.applyBirdView();
		// The bird-view zoom is multiplied by 1.1, so 2 becomes 2.2, and the angle is reset to 0.
		ownerLayer.canvas.setCam(ownerLayer.canvas.cam.zoom * 1.1f, 0);
		// Starts in free mode and hands 1.01 to setRatio as the initial ratio.
		onUpdateStateGl(Actions.Type.MODE.ordinal(), 1.01f, 201);
	}

	@Override
	public Disposable onDetachLayer() {
		ownerLayer.canvas.freezeCam = false;
		return super.onDetachLayer();
	}

	@Override
	protected void onDeclineAction() {
		ownerLayer.canvas.applyBirdView();
		super.onDeclineAction();
	}
}
