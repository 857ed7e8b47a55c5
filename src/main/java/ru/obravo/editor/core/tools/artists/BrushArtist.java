/*
 * A brush tool built on the background artist. It creates a BrushOv overlay from a brush texture,
 * an eraser texture and a default size, and passes strokes and settings to that overlay. After
 * attach, the drawer takes the overlay's paper texture as its mask and is installed on the owner
 * layer, which is then made touchable. MODE and COLOR_RGB actions from the shared action stream go
 * through onAction to onUpdateStateGl, where modes 101 and 102 change the overlay's drawing mode
 * and colours replace the drawer's RGB. Detaching turns touch off again.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.utils.Disposable;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.Layer;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.tools.artists.overlays.BrushOv;
import ru.obravo.editor.core.tools.drawers.TwoImageDrawer;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;

/**
 * Не путать с "чем она будет рисовать", а "как она рисует".
 */
public class BrushArtist<D extends TwoImageDrawer> extends BgArtist<D, BrushOv> {
	protected final float defBrushSize;
	protected final String brushTexture, eraserTexture;

	public BrushArtist(D drawer, SLBox loader) {
		// Defaults come from GlTalkyActivity.BRUSH_SIZE and two bundled texture files: the first
		// is for the brush and the second for the eraser.
		this(drawer, loader, GlTalkyActivity.BRUSH_SIZE, "red_brushd.jpg", "brushe34.png");
	}

	public BrushArtist(D drawer, SLBox loader, float defBrushSize, final String brushTexture, final String eraserTexture) {
		super(drawer, loader);
		this.defBrushSize = defBrushSize;
		this.brushTexture = brushTexture;
		this.eraserTexture = eraserTexture;
		// The overlay is built last because genOverlayController reads the size and texture
		// fields, which must be set first; subclasses can override it to supply another overlay.
		overlayController = genOverlayController();
	}

	protected BrushOv genOverlayController() {
		// The first argument is passed as null, and each call loads two new textures.
		return new BrushOv(null, this, new MBTexture(brushTexture), new MBTexture(eraserTexture), defBrushSize);
	}

	@Override
	public D onAttachLayer(Layer layer) {
		super.onAttachLayer(layer);
		return null;
	}

	@Override
	public void onPostAttach() {
		// With no drawer there is nothing to install, so attaching is declined and nothing is set
		// on the layer.
		if (drawer == null) {
			onDeclineAction();
			return;
		}
		super.onPostAttach();
		// The drawer's mask points at the overlay's paper texture before the drawer goes onto the
		// layer.
		drawer.mask_ptr = overlayController.getPaperTexturePtr();
		ownerLayer.setDrawerManually(drawer);
		ownerLayer._touchable = true;
		ownerLayer._layerTarget.setState(true, true);
	}

	@Override
	protected void connect() {
		super.connect();
		disposables.addAll(
			GlTalkyActivity.actions
				.filter(z -> z.a == Actions.Type.MODE)
				.subscribe(this::onAction),
			GlTalkyActivity.actions
				.filter(z -> z.a == Actions.Type.COLOR_RGB)
				.subscribe(this::onAction)
		);
	}

	@Override
	public boolean onMoving(ICanvasDrawable origin, float fromX, float fromY, float toX, float toY, boolean isUp) {
		if (isUp) return false;
		// Lifting the finger ends here without reaching the overlay. Every other move is forwarded
		// with the origin replaced by null.
		return overlayController.onMoving(null, fromX, fromY, toX, toY, false);
	}

	@Override
	public Disposable onDetachLayer() {
		ownerLayer._touchable = false;
		// The null check lets detach finish when the layer has no target.
		if (ownerLayer._layerTarget != null) {
			ownerLayer._layerTarget.setState(true, false);
		}
		return super.onDetachLayer();
	}

	@Override
	public void onUpdateStateGl(int actionType, float value, int mode) {
		if (actionType == Actions.Type.MODE.ordinal()) {
			if (mode == 101 || mode == 102)
				overlayController.setDrawingMode(mode, value);
			// Any mode except 201 leaves the layer touchable, including modes other than 101 and
			// 102.
			ownerLayer._touchable = mode != 201;
		} else if (actionType == Actions.Type.COLOR_RGB.ordinal()) {
			// argb8888ToColor overwrites all four channels from the packed int in mode, so the
			// alpha is saved first and restored afterwards; a colour action changes only RGB.
			float alpha = drawer.argVec1.a;
			Color.argb8888ToColor(drawer.argVec1, mode);
			drawer.argVec1.a = alpha;
		} else super.onUpdateStateGl(actionType, value, mode);
	}
}
