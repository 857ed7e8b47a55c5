/*
 * Paints by stamping. Each pointer move centres a hidden imprint sprite on the pointer, shows it,
 * rasterizes the overlay layer into an off-screen frame buffer that keeps earlier stamps, then
 * hides it again. The buffer starts mid-grey, and its texture is exposed through
 * getPaperTexturePtr. setDrawingMode switches between the brush and eraser textures and sets the
 * blend functions used for stamping.
 */
package ru.obravo.editor.core.tools.artists.overlays;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.core.tools.artists.Artist;
import ru.obravo.editor.core.tools.artists.OverlayArtist;

public class BrushOv extends OverlayArtist{

    protected RasterizationOp options;

    protected MBTexture eraserTexture;

    protected MBTexture brushTexture;

    protected MBTexture paper;

    protected Spr imprint;

    protected CustomColorFrameBuffer fbo;

    /**
     * The mode is stored even before attach and applied to the blend options once they exist.
     */
    protected int mode = 101;

    protected boolean freeze = false;

    protected float pointSize;

    protected float oldX, oldY;

    /**
     * dispose disposes both textures passed here, so the overlay takes ownership of them.
     */
    public BrushOv(Drawer p, Artist parent, MBTexture brushTexture, MBTexture eraserTexture, float pointSize) {
        super(p, parent);
        this.brushTexture = brushTexture;
        this.eraserTexture = eraserTexture;
        this.pointSize = pointSize;
    }

    @Override
    public void onPostAttach() {
        super.onPostAttach();
        options = new RasterizationOp(ownerLayer.id, 1);
        // The sweep copies the canvas bounds, so the whole canvas is rasterized.
        options.sectorSweep = new Eye.Params(new Rectangle(ownerLayer.canvas.bounds));
        options.setClearColor(0.5f, 0.5f, 0.5f);
        fbo = ownerLayer.canvas.genFrameBuffer(options);
        // The first rasterize clears the buffer to grey and yields the paper texture; clearing is
        // turned off right after so that later stamps accumulate.
        paper = ownerLayer.canvas.rasterize(fbo, options);
        options.clearFbo = false;
        imprint = new Spr(getImprintTexture(mode));
        imprint.setBounds(0, 0, pointSize, pointSize);
        imprint.setOriginCenter();
        antiCamZoomEntities.add(imprint);
        ownerLayer.add(imprint);
        imprint.visible = false;
        // Reapplies the stored mode now that options exist, since an earlier call could only set
        // the texture.
        setDrawingMode(mode, 0);
        onCamZoomUpdated();
    }

    // mode 101 uses the brush texture, any other mode the eraser texture
    protected MBTexture getImprintTexture(int mode) {
        return mode == 101 ? brushTexture : eraserTexture;
    }

    @Override
    public boolean onMoving(ICanvasDrawable target, float offsetX, float offsetY, float x, float y, boolean end) {
        // A frozen brush reports the move as not handled.
        if (freeze) return false;

        // skip returns false here; an override can drop a move while it is still reported as
        // handled.
        if (skip(x, y)) return true;

        imprint.setCenter(x, y);
        imprint.visible = true;

        // Only the pointer position is used; the offsets are ignored. With clearFbo off, this
        // stamp is added on top of earlier ones.
        ownerLayer.canvas.rasterize(fbo, options);

        imprint.visible = false;
        return true;
    }

    public MBTexture getPaperTexturePtr() {
        return paper;
    }

    public void setDrawingMode(int mode, float brushColor) {
        this.mode = mode;
        // Both null guards let this be called before onPostAttach.
        if(imprint != null) imprint.setTexture(getImprintTexture(mode));
        if (options == null) return;
        // Mode 102 uses ordinary alpha blending, alpha included. Other modes give
        // src*(1-dst)+dst, so a white stamp on 0.5 gray yields 1.0.
        if (mode == 102) {
            options.BLEND_SRC = GL20.GL_SRC_ALPHA;
            options.BLEND_SRCA = GL20.GL_SRC_ALPHA;
            options.BLEND_DST = GL20.GL_ONE_MINUS_SRC_ALPHA;
            options.BLEND_DSTA = GL20.GL_ONE_MINUS_SRC_ALPHA;
        } else {
            options.BLEND_SRC = GL20.GL_ONE_MINUS_DST_COLOR;
            options.BLEND_SRCA = GL20.GL_ONE_MINUS_DST_COLOR;
            options.BLEND_DST = GL20.GL_ONE;
            options.BLEND_DSTA = GL20.GL_ONE;
        }
    }

    public void freeze(boolean val) {
        freeze = val;
        // The layer's visibility is set to the same flag as the freeze.
        ownerLayer._visible = val;
    }

    @Override
    public Disposable onDetachLayer() {
        ownerLayer.childs.clear();
        return super.onDetachLayer();
    }

    @Override
    public void dispose() {
        if (fbo != null) fbo.dispose();
        paper = null;
        brushTexture.dispose();
        eraserTexture.dispose();
        super.dispose();
    }

    protected boolean skip(float newX, float newY) {
        return false;
    }

}
