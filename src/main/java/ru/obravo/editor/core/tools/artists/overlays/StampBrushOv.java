/*
 * Stamp brush overlay: a cursor sprite, a fade-animation sprite and the imprint all follow the
 * pointer. A click re-centers them, starts the fade animation and, if renderOnClick is set,
 * rasterizes only the imprint into fbo. Pinch gestures scale the cursor within limits, and
 * prepareLayer advances the animation one step per frame, requesting more renders until it ends.
 * The layer is untouchable while attached and made touchable again on detach.
 */
package ru.obravo.editor.core.tools.artists.overlays;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.core.tools.artists.Artist;

/**  Stamp Visual Overlay, for Stamp Effects. 
 */

public class StampBrushOv extends BrushOv {
	public Spr brushUI;
	public Spr brushUiAnimFade; 
	private float originalBrushScale = 1f;

	/**
	 * The click animation runs at most MAX_ANIM_STEPS frames; dAnim is the per-step scale
	 * increment set in onClickedAnim.
	 */
	private final int MAX_ANIM_STEPS = 10;
	protected int steps = MAX_ANIM_STEPS;
	float dAnim = 0.1f;
	private boolean brushClickAnimRunning = false;
	public boolean renderOnClick = false; // when set, the imprint is drawn on the attached layer on click

	/**
	 * @param ownerDrawer - drawer that attach on the canvas. You can realize whatever you want and add logic by overriding base methods.
	 * @param ownerArtist - link on artist, process of click and moving events, clear cooperative work 'view' and 'back-end' layers. 
	 * @param maskTxtW - 'west' mask. 
	 * @param maskTxtE - 'east' texture.  
	 * @param size - visual size of brush in canvas coordinate system.
	 */
	
	public StampBrushOv(Drawer ownerDrawer, Artist ownerArtist, MBTexture maskTxtW, MBTexture maskTxtE, float size) {
		super(ownerDrawer, ownerArtist, maskTxtW, maskTxtE, size);
	}

	@Override
	public void onPostAttach() {
		// Both UI sprites are pointSize squares listed in antiCamZoomEntities, so onCamZoomUpdated
		// rescales them with the camera zoom.
		brushUI = new Spr(new MBTexture("stampui.png"), new Rectangle(0, 0, pointSize, pointSize));
		antiCamZoomEntities.add(brushUI);
		brushUI.visible = false;

		brushUiAnimFade = new Spr(new MBTexture("stampui_anim.png"), new Rectangle(0, 0, pointSize, pointSize));
		brushUiAnimFade.visible = false;
		antiCamZoomEntities.add(brushUiAnimFade);

		ownerLayer.add(brushUI);
		ownerLayer.add(brushUiAnimFade);

		ownerLayer._touchable = false;

		// Afterwards the cursor is shown only in mode 101, and all sprites are centered at the
		// camera sector's x and y.
		super.onPostAttach();
		
		brushUI.visible = mode == 101;
		setBrushPosition(ownerLayer.canvas.cam.getCamSector().x, ownerLayer.canvas.cam.getCamSector().y);

	}

	@Override
	public boolean onClick(ICanvasDrawable touchableEntity, float pX, float pY) {
		setBrushPosition(pX, pY); 
		onClickedAnim();
		if (renderOnClick)
			render(); 
		return true;	
	}

	@Override
	public boolean onMoving(ICanvasDrawable touchableEntity, float deltaX, float deltaY, float pX, float pY, boolean isMulty) {
		setBrushPosition(pX, pY);
		return true;   
	}

	private void setBrushPosition(float pX, float pY) { 
		brushUI.setCenter(pX, pY); 
		brushUiAnimFade.setCenter(pX, pY);
		imprint.setCenter(pX, pY); 
	}

	protected void onClickedAnim() {
		// The restore scale is captured only when no animation is running, so a click during an
		// animation keeps the first value.
		if (!brushClickAnimRunning) {
			originalBrushScale = brushUI.getScaleX();
		}

		dAnim = brushUI.getScaleX() / MAX_ANIM_STEPS;
		steps = MAX_ANIM_STEPS;

		brushClickAnimRunning = true;
		brushUiAnimFade.visible = true;
	}

	@Override
	protected void onCamZoomUpdated() {

		// Scale is zoom divided by the gesture scale kept at the last onStopMoving; zoom 2 with
		// originScale 0.8 gives 2.5.
		for (int i = 0; i < antiCamZoomEntities.size(); i++) {
			((Spr) antiCamZoomEntities.get(i)).setScale(ownerLayer.canvas.cam.zoom / originScale);
		}
	}

	
	float ss = 1.0f;
	float originScale = 1f;
	@Override
	public boolean onTransforming(float scaleFactor, float originRotation, float p0X, float p0Y,	float secondFingerId) {
		// Relative to the scale kept at the last onStopMoving and clamped to 0.8..2.0; e.g.
		// originScale 1.5 with factor 2 gives 3, clamped to 2, so brushUI scale becomes zoom/2;
		// only brushUI changes here.
		ss = originScale*scaleFactor;
		if (ss < 0.8f) { 
			ss = 0.8f; 
		} else if (ss > 2.0f) {
			ss = 2.0f;
		}
		brushUI.setScale(ownerLayer.canvas.cam.zoom / ss);
		return true;

	}

	@Override
	public void onStopMoving() {		
		// Commits the clamped gesture scale as the base for the next gesture and for zoom
		// rescaling.
		originScale = ss;	
	}

	@Override
	public void prepareLayer() {
		super.prepareLayer();
		if (!brushClickAnimRunning) return;
		steps--; 
		// With cursor scale 1, dAnim is 0.1: steps go 9..1, so the fade sprite grows 0.1, 0.2 …
		// 0.9, and at 0 it is reset to the saved scale and hidden.
		float nextS = brushUI.getScaleX() - (steps*dAnim);
		if (steps <= 0 || nextS >= brushUI.getScaleX()) { 
			brushUiAnimFade.setScale(originalBrushScale);
			brushClickAnimRunning = false;  
			brushUiAnimFade.visible = false;
			return;
		} 
		brushUiAnimFade.setScale(nextS);
		Gdx.graphics.requestRendering();
	}

	@Override
	public Disposable onDetachLayer() {
		ownerLayer._touchable = true; 
		return super.onDetachLayer();
	}
	
	protected void render() {
		// Hides both UI sprites so only the imprint reaches fbo, then restores their previous
		// visibility and hides the imprint again.
		boolean oldVis = brushUI.visible, oldVisA = brushUiAnimFade.visible; 
		brushUI.visible = false;
		brushUiAnimFade.visible = false;
		imprint.visible = true;
		ownerLayer.canvas.rasterize(fbo, options);
		imprint.visible = false; 
		brushUI.visible = oldVis;
		brushUiAnimFade.visible = oldVisA; 

	}

}
