/*
 * An experimental overlay artist that stamps a brush image by rasterizing the canvas again and
 * again into one frame buffer. onPostAttach renders the canvas once with 0.5 grey values to make
 * the paper sprite. It then sets the options to stop clearing the buffer and to blend with source
 * factor one-minus-destination-colour and destination factor one, so later renders build up on the
 * buffer. A long enough move recentres the imprint and renders again with the paper hidden.
 * Clicks, counted in k, set the pixmap option and swap the imprint texture and blend factors.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.miderel.base.L;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.data.SLBox;

public class BrushArtistOvTest extends OverlayArtist<Drawer> {

	protected RasterizationOp options;

	protected Spr paper;
	protected Spr imprint;
	protected CustomColorFrameBuffer fbo;
	int k = 0;

	public BrushArtistOvTest(Drawer drawer, SLBox slBox) {
		super(drawer, null);
	}

	@Override
	public void onPostAttach() {
		super.onPostAttach();
		ownerLayer._visible = true;
		options = new RasterizationOp(ownerLayer.id, 1);
		options.sectorSweep = new Eye.Params(new Rectangle(ownerLayer.canvas.bounds));
		ownerLayer._layerTarget.setState(false, false);
		// The grey values are set before the first render, which is the one that produces the
		// paper sprite.
		options.r = 0.5f;
		options.g = 0.5f;
		options.b = 0.5f;
		fbo = ownerLayer.canvas.genFrameBuffer(options);
		paper = new Spr(ownerLayer.canvas.rasterize(fbo, options));
		// From here on, renders add onto the buffer instead of clearing it.
		options.clearFbo = false;
		options.BLEND_SRC = GL20.GL_ONE_MINUS_DST_COLOR;
		options.BLEND_SRCA = GL20.GL_ONE_MINUS_DST_COLOR;
		options.BLEND_DST = GL20.GL_ONE;
		options.BLEND_DSTA = GL20.GL_ONE;
		ownerLayer._layerTarget.setState(true, true);
		imprint = new Spr(new MBTexture("red_brushd.jpg"));
		ownerLayer.add(imprint);
		ownerLayer._touchable = true;
		ownerLayer.add(paper);
	}

	private float lastX, lastY, deltaX, deltaY;

	@Override
	public boolean onMoving(ICanvasDrawable origin, float x0, float y0, float x, float y, boolean isUp) {
		long time = System.currentTimeMillis();
		deltaX = x - lastX;
		deltaY = y - lastY;
		// Moves shorter than sqrt(512), about 22.6 units, from the last stamp are skipped. For
		// example, a step of (16,16) gives 512 and stamps, while (15,15) gives 450 and is ignored.
		// lastX and lastY start at 0, so the first stamp needs a point at least that far from the
		// origin.
		if( deltaX * deltaX  + deltaY * deltaY < 512) return false;
		lastX = x;
		lastY = y;
		imprint.setCenter(x, y);
		// The paper is hidden and the target state switched only for the render, so the paper
		// sprite itself is left out of it; both are restored for on-screen drawing.
		paper.visible = false;
		ownerLayer._layerTarget.setState(false, true);
		ownerLayer.canvas.rasterize(fbo, options);
		ownerLayer._layerTarget.setState(true, true);
		paper.visible = true;
		L.t("onMoving", time);
		return true;
	}

	@Override
	public boolean onClick(ICanvasDrawable origin, float x, float y) {
		// Every second click renders once with asPixmap set, every third swaps the imprint for
		// brushe.png with ordinary alpha blending, and every fifth swaps it for brushb.png and
		// also changes the alpha destination factor. A sixth click does both of the first two.
		k++;
		if(k%2 == 0) {
			paper.visible = false;
			ownerLayer._layerTarget.setState(false, true);
			options.asPixmap = true;
			ownerLayer.canvas.rasterize(fbo, options);
			ownerLayer._layerTarget.setState(true, true);
			paper.visible = true;
		}
		if(k%3 == 0) {
			L.e("go");
			// The old imprint is only hidden, not removed, and each swap adds a new sprite to the
			// layer.
			imprint.visible = false;
			imprint = new Spr(new MBTexture("brushe.png"));
			ownerLayer.add(imprint);
			options.BLEND_SRC = GL20.GL_SRC_ALPHA;
			options.BLEND_DST = GL20.GL_ONE_MINUS_SRC_ALPHA;
		}
		if(k%5 == 0) {
			L.e("go");
			imprint.visible = false;
			imprint = new Spr(new MBTexture("brushb.png"));
			ownerLayer.add(imprint);
			options.BLEND_SRC = GL20.GL_SRC_ALPHA;
			options.BLEND_DST = GL20.GL_ONE_MINUS_SRC_ALPHA;
			options.BLEND_DSTA = GL20.GL_DST_ALPHA;
		}
		return true;
	}

	@Override
	public void onFocusLost() { }
}
