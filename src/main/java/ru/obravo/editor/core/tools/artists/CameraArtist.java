/*
 * A rotate-and-flip tool for the layer's sprite. MODE actions turn the flip angle by 90 degrees
 * and refit the zoom. POWER actions set a free rotation angle. Both recompute maxScale in
 * calcEdges and move the camera to zoom / maxScale at the combined angle. While editing, the draw
 * hooks clip rendering to clipBounds, the fitted image rectangle on screen, with the scissor test.
 * Accept renders a frame the size of the sprite, with its sides swapped when flipped. Decline
 * returns to the bird view, and detach unfreezes the camera and turns clipping off.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.Layer;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;

public class CameraArtist extends BgArtist<Drawer, OverlayArtist> {

	private Sprite spr;
	/**
	 * Holds the ratio found by calcEdges, where 1 means no change; the camera zoom is divided by
	 * it.
	 */
	private float maxScale = 1;
	/**
	 * zoom is the fit factor from setupInitialZoom, and angle is the last POWER value.
	 */
	float zoom = 1, angle = 0;
	boolean flipped = false;
	/**
	 * Starts at -90 so the first MODE action brings it to 0. After that it cycles 0, 90, 180, 270,
	 * and 360 wraps back to 0.
	 */
	float flipAngle = -90;
	private Rectangle clipBounds;
	/**
	 * Set on accept; once true, onDrawBegins stops enabling the scissor test, so the final render
	 * is not clipped.
	 */
	private boolean finalRasterization = false;

	public CameraArtist(SLBox slBox) {
		super(null, slBox);
	}

	@Override
	protected void connect() {
		super.connect();
		disposables.add(GlTalkyActivity.actions
			.filter(z -> z.a == Actions.Type.MODE)
			.subscribe(this::onAction));
	}

	@Override
	public void onUpdateStateGl(int morph_param, float f, int altp) {
		if (morph_param == Actions.Type.MODE.ordinal()) {
			flipAngle += 90;
			if (flipAngle == 360f) flipAngle = 0;
			// At 90 and 270 the image lies on its side, so setupInitialZoom and onAcceptAction
			// swap width and height.
			flipped = flipAngle == 90f || flipAngle == 270f;
			// The zoom is refitted first, which also rebuilds clipBounds. calcEdges then updates
			// maxScale for the current free angle before the last camera call combines both.
			setupInitialZoom(flipAngle + angle);
			calcEdges(-angle);
			ownerLayer.canvas.setCam(zoom / maxScale, -angle + flipAngle);
		} else if (morph_param == Actions.Type.POWER.ordinal()) {
			// POWER changes only the free angle and reuses the zoom from the last flip step, which
			// is 1 until a MODE action arrives.
			angle = f;
			calcEdges(-angle);
			ownerLayer.canvas.setCam(zoom / maxScale, -angle + flipAngle);
		}
	}

	/**
	 * Works on the unscaled, unrotated sprite: it reads one corner, rotates the sprite by angle100
	 * to read two rotated corners, then sets scale to 1 and rotation to 0. Sprite vertices hold
	 * five floats per corner, so index pairs 0/1, 5/6 and 15/16 are x,y of three corners. Portrait
	 * sprites are scaled against half the width and landscape sprites against half the height.
	 */
	private void calcEdges(float angle100) {
		spr.setScale(1);
		spr.setRotation(0);
		if (spr.getHeight() > spr.getWidth()) { // Vertical
			Vector2 a = new Vector2(spr.getVertices()[5], spr.getVertices()[6]);
			spr.setRotation(angle100);
			Vector2 d = new Vector2(spr.getVertices()[0], spr.getVertices()[1]);
			Vector2 m = new Vector2(spr.getVertices()[5], spr.getVertices()[6]);
			spr.setRotation(0);
			// distance from the unrotated corner to the rotated edge: |da| * sin of the angle between them
			float len = d.dst(a) * (float) Math.sqrt(1 - Math.pow(((a.x - d.x) * (m.x - d.x) + (a.y - d.y) * (m.y - d.y)) / d.dst(a) / d.dst(m), 2));
			// For example, width 1000 and len 100 give (500 + 100) / 500 = 1.2.
			maxScale = (spr.getWidth() / 2 + Math.abs(len)) / (spr.getWidth() / 2);
		} else { // Horizontal
			Vector2 a = new Vector2(spr.getVertices()[0], spr.getVertices()[1]);
			spr.setRotation(angle100);
			Vector2 d = new Vector2(spr.getVertices()[15], spr.getVertices()[16]);
			Vector2 m = new Vector2(spr.getVertices()[0], spr.getVertices()[1]);
			spr.setRotation(0);
			float len = d.dst(a) * (float) Math.sqrt(1 - Math.pow(((a.x - d.x) * (m.x - d.x) + (a.y - d.y) * (m.y - d.y)) / d.dst(a) / d.dst(m), 2));
			maxScale = (spr.getHeight() / 2 + Math.abs(len)) / (spr.getHeight() / 2);
		}
	}

	/**
	 * Fits whichever side overflows the screen by the larger ratio. For example, a 2000x1000 sprite on a 1000x800
	 * screen gives zoom 2, so h/zoom is 500 and rY is (800 - 500) / 2 = 150.
	 */
	private void setupInitialZoom(float angle100) {
		// When flipped the sprite lies on its side, so its width is measured against the screen
		// height and its height against the screen width.
		float h = flipped ? spr.getWidth() : spr.getHeight();
		float w = flipped ? spr.getHeight() : spr.getWidth();
		if (w / Gdx.graphics.getWidth() > h / Gdx.graphics.getHeight()) {
			zoom = w / Gdx.graphics.getWidth();
		} else {
			zoom = h / Gdx.graphics.getHeight();
		}
		ownerLayer.canvas.setCam(zoom, angle100 + flipAngle);
		int rY = (int) ((Gdx.graphics.getHeight() - h / zoom) / 2);
		int rX = (int) ((Gdx.graphics.getWidth() - w / zoom) / 2);
		int rH = (int) (h / zoom);
		int rW = (int) (w / zoom);
		// remember: x,y,width,height coords gl-way, i.e. bottomleft corner
		clipBounds = new Rectangle(rX, rY, rW, rH);
	}

	@Override
	public Drawer onAttachLayer(Layer layer) {
		Drawer drawer = super.onAttachLayer(layer);
		// The camera is reset to the bird view and frozen until detach, and the screen is cleared
		// once.
		ownerLayer.canvas.applyBirdView();
		ownerLayer.canvas.freezeCam = true;
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The layer target is cast to Sprite here; calcEdges and setupInitialZoom read and reset
		// its geometry, so this must be set before any action arrives.
		spr = (Sprite) ownerLayer._layerTarget;
		return drawer;
	}

	@Override
	public Disposable onDetachLayer() {
		ownerLayer.canvas.freezeCam = false;
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		return super.onDetachLayer();
	}

	@Override
	protected void onDeclineAction() {
		ownerLayer.canvas.applyBirdView();
		super.onDeclineAction();
	}

	@Override
	protected void onAcceptAction() {
		RasterizationOp op = new RasterizationOp(0, 3);
		// The output rectangle starts at the origin with the sprite's size, sides swapped when
		// flipped, and is given maxScale and the current camera angle; its origin is then set to
		// the sprite's centre.
		op.sectorSweep = new Eye.Params(new Rectangle(0, 0, flipped ? spr.getHeight() : spr.getWidth(), flipped ? spr.getWidth() : spr.getHeight()),
			maxScale, ownerLayer.canvas.cam.getAngle());
		op.sectorSweep.origin = new Vector2(spr.getWidth() / 2, spr.getHeight() / 2);
		// Scissoring is disabled and clipBounds dropped before completeCanvas, so the final render
		// covers the whole frame.
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		clipBounds = null;
		finalRasterization = true;
		ownerLayer.canvas.completeCanvas(op);
	}

	@Override
	public void onDrawBegins(SpriteBatch batch) {
		if (clipBounds != null && ownerLayer != null && !finalRasterization) {
			fix(clipBounds);
			// A rectangle that rounds to under one pixel skips the scissor entirely instead of
			// clipping everything away.
			if (clipBounds.width < 1 || clipBounds.height < 1) return;
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
			// HdpiUtils turns the logical coordinates into back-buffer pixels on high-density
			// screens.
			HdpiUtils.glScissor((int) clipBounds.x, (int) clipBounds.y, (int) clipBounds.width, (int) clipBounds.height);
		}
	}

	@Override
	public void onDrawEnds(SpriteBatch batch) {
		// The batch is flushed first so that sprites queued under the scissor are drawn clipped
		// before the test is switched off.
		batch.flush();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
	}

	// rounds the clip rectangle and turns negative sizes into positive ones
	private void fix(Rectangle r) {
		r.x = Math.round(r.x);
		r.y = Math.round(r.y);
		r.width = Math.round(r.width);
		r.height = Math.round(r.height);
		if (r.width < 0) {
			r.width = -r.width;
			// For example, x 100 with width -30 becomes width 30 and x 70, which covers the same
			// span.
			r.x = r.x - r.width;
		}
		if (r.height < 0) {
			r.height = -r.height;
			r.y = r.y - r.height;
		}
	}

	/**
	 * An overlay that places four copies of br.jpg, each three times the canvas size, around the
	 * canvas bounds. Only curtain 1, below the canvas, stays visible, and prepareLayer turns it
	 * against the camera angle each frame.
	 */
	protected final class Ov extends OverlayArtist<Drawer> {
		private Spr[] outcastCurtains = new Spr[4];
		private MBTexture texture = new MBTexture("br.jpg");

		public Ov(Drawer drawer, Artist a) {
			super(drawer, a);
		}

		private float tripleHeight;

		@Override
		public void onPostAttach() {
			Rectangle r = ownerLayer.canvas.bounds;
			float tripleWidth = ownerLayer.canvas.bounds.width * 3;
			tripleHeight = ownerLayer.canvas.bounds.height * 3;
			Rectangle rr = new Rectangle(0, 0, tripleWidth, tripleHeight);
			for (int i = 0; i < outcastCurtains.length; i++) {
				outcastCurtains[i] = new Spr(texture);
				ownerLayer.add(outcastCurtains[i]);
			}
			outcastCurtains[0].setBounds(0, 0, rr.width, rr.height);
			outcastCurtains[3].setBounds(0, 0, rr.width, rr.height);
			outcastCurtains[1].setBounds(0, 0, rr.width, rr.height);
			outcastCurtains[2].setBounds(0, 0, rr.width, rr.height);
			updCurtains(ownerLayer.canvas.bounds);
			outcastCurtains[2].visible = false;
			outcastCurtains[3].visible = false;
			outcastCurtains[0].visible = false;
			super.onPostAttach();
		}

		private void updCurtains(Rectangle r) {
			outcastCurtains[0].setPosition(r.getX() - outcastCurtains[0].getWidth(), outcastCurtains[0].getY());
			outcastCurtains[3].setPosition(r.getX() + r.getWidth(), outcastCurtains[3].getY());
			// Curtains 1 and 2 take the canvas width and triple height and sit just under and just
			// over the canvas. Curtains 0 and 3 keep their size and y and move to the left and
			// right edges.
			outcastCurtains[1].setBounds(r.getX(), r.getY() - outcastCurtains[1].getHeight(), r.getWidth(), tripleHeight);
			outcastCurtains[2].setBounds(r.getX(), r.getY() + r.getHeight(), r.getWidth(), tripleHeight);
		}

		@Override
		public void prepareLayer() {
			super.prepareLayer();
			// The null check skips rotation until onPostAttach has created the curtains.
			if (outcastCurtains[0] != null) {
				Spr sprite = outcastCurtains[1];
				sprite.setRotation(-ownerLayer.canvas.cam.getAngle());
			}
		}

		@Override
		public void dispose() {
			if (texture != null) texture.dispose();
			super.dispose();
		}
	}
}
