/*
 * A stamp brush that, on each click, captures a square of the layer around the click point and
 * warps it with a distortion shader. It blurs the square in two passes, one horizontal and one
 * vertical, then combines it with a fixed texture through a post-effect shader. Finally it bakes
 * the whole layer into one of two alternating buffers, and that buffer's texture replaces the
 * first child's texture. The shaders and the background buffers are built in onPostAttach, while
 * the three sector buffers are rebuilt only when the brush height changes. On detach, the first
 * child gets back the texture captured at attach time.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.artists.overlays.StampBrushOv;
import ru.obravo.editor.core.tools.drawers.OffsetDrawer;
import ru.obravo.editor.core.tools.drawers.ThreeImageDrawer;
import ru.obravo.editor.core.tools.drawers.TwoImageDrawer;
import ru.obravo.editor.core.tools.drawers.WrinkleRemoveBlurDrawer;
import ru.obravo.editor.data.SLBox;

/**
 * This SkinBlemishTranslateBrush replace circular selected section.
 * Additional blurs the circular selected section.
 * Also it deform circular zoom area.
 */
public class SkinBlemishTranslateBrush extends StampBrush {

    /**
     * originalSectorTexture_ptr is the raw sector capture. postEffectTexture is loaded here and
     * disposed in dispose.
     */
    private MBTexture originalSectorTexture_ptr, postEffectTexture;
    private CustomColorFrameBuffer
            sectorFbo,    // original sector image.
            sectorFbo1,   // distorted, then blurred sector image.
            sectorFbo2;   // intermediate blur pass and post effect result.

    /**
     * This negative start value never equals a measured brush height, so the first click always
     * creates the sector buffers.
     */
    private float brushSize = -100;
    private Spr sectorSpr;
    private RasterizationOp sectorOp;

    private final ThreeImageDrawer postEffectDrawer;
    private  final WrinkleRemoveBlurDrawer blurDrawer;
    private final OffsetDrawer distortionDrawer;

    /**
     * Set while a capture runs, so that a nested call returns at once.
     */
    private boolean busy = false;
    private Texture originalTexture;
    /**
     * Its parity picks the output buffer. Each click therefore writes into the buffer the previous
     * click did not set on the first child.
     */
    private long count = 0;

    private CustomColorFrameBuffer bgFbo0, bgFbo1;

    public SkinBlemishTranslateBrush(TwoImageDrawer drawer, SLBox data, boolean eraser) {
        super(drawer, data, eraser);

        postEffectTexture = new MBTexture("u1.png");
        postEffectDrawer = new ThreeImageDrawer("2img\\max_two_layers");
        postEffectDrawer.overlayTexure_ptr = postEffectTexture;

        blurDrawer = new WrinkleRemoveBlurDrawer("1img\\median_blur_change");
        distortionDrawer = new OffsetDrawer("1img\\distortion");

    }

    @Override
    public void onPostAttach() {
        super.onPostAttach();


        // The blur radius grows with the canvas size and is never below 5. For example, a
        // 2000x1500 canvas gives sqrt(3,000,000)/200 ≈ 8.66.
        blurDrawer.setRadius((float) Math.max(5,
          Math.sqrt(ownerLayer.canvas.bounds.getWidth() * ownerLayer.canvas.bounds.getHeight()) / 200));
        distortionDrawer.compileShader();
        blurDrawer.compileShader();
        postEffectDrawer.compileShader();

        // This full-layer operation has no sector sweep. It sizes the two background buffers and
        // drives the final bake.
        op = new RasterizationOp(ownerLayer.id, 1);
        bgFbo0 = ownerLayer.canvas.genFrameBuffer(op);
        bgFbo1 = ownerLayer.canvas.genFrameBuffer(op);

        originalTexture = ownerLayer._layerTarget.getTexture();
    }

    @Override
    public boolean onClick(ICanvasDrawable stabData, float x, float y) {
        boolean bypass = super.onClick(stabData, x, y);

        // Any failure while resizing or capturing clears busy, so later clicks are not blocked.
        try{
            RasterizationOp operation = onRealBrushSizeChanged(((StampBrushOv) overlayController).brushUI.getBoundingRectangle().getHeight());
            capture2Blur(x, y, brushSize, operation);
        }catch (Exception e){
            busy = false;
        }
        return bypass;
    }

    private RasterizationOp onRealBrushSizeChanged(float sizeReal) {
        // An unchanged height reuses the cached operation and buffers.
        if (sizeReal == brushSize) return sectorOp;

        if (sectorFbo != null) sectorFbo.dispose();
        if (sectorFbo1 != null) sectorFbo1.dispose();
        if (sectorFbo2 != null) sectorFbo2.dispose();
        brushSize = sizeReal;
        sectorOp = new RasterizationOp(ownerLayer.id, 1);
        // A square centred on the origin, which capture2Blur later resizes and moves onto the
        // click point.
        sectorOp.sectorSweep = new Eye.Params(new Rectangle(-brushSize / 2, -brushSize / 2, brushSize, brushSize), 1, 0);
        sectorFbo = ownerLayer.canvas.genFrameBuffer(sectorOp);
        sectorFbo1 = ownerLayer.canvas.genFrameBuffer(sectorOp);
        sectorFbo2 = ownerLayer.canvas.genFrameBuffer(sectorOp);

        return sectorOp;
    }

    private void capture2Blur(float screen_x, float screen_y, float size, RasterizationOp params) {
        if (busy) return;

        busy = true;
        // The sweep rectangle of the shared operation is changed in place. For example, a click at
        // (500,300) with size 100 gives the rectangle (450,250,100,100).
        Rectangle sector = params.sectorSweep.rect;
        sector.setWidth(size);
        sector.setHeight(size);
        float x = screen_x - size / 2, y = screen_y - size / 2;
        sector.setPosition(x, y);

        ownerLayer.setDrawerManually(null);
        originalSectorTexture_ptr = ownerLayer.canvas.rasterize(sectorFbo, params);

        distortionDrawer.setOffset(screen_x, screen_y, size / 2, ownerLayer.canvas.bounds.getWidth(), ownerLayer.canvas.bounds.getHeight());
        ownerLayer.setDrawerManually(distortionDrawer);
        ownerLayer.canvas.rasterize(sectorFbo1, params);

        // The sprite is created once as a non-clickable child. Later passes rasterize the layer
        // while this sprite shows the output of the previous pass.
        if(sectorSpr == null){
            MBTexture texture = (MBTexture) sectorFbo1.getColorBufferTexture();
            sectorSpr = new Spr(texture, new Rectangle(0, 0, texture.getWidth(), texture.getHeight()));
            sectorSpr.clickable = false;
            ownerLayer.add(sectorSpr);
        }else {
            sectorSpr.setBounds(x, y, size, size);
            sectorSpr.setTexture(sectorFbo1.getColorBufferTexture());
        }

        sectorSpr.setPosition(x, y);
        sectorSpr.visible = true;

        // The horizontal blur step is one pixel of the sector, e.g. 0.01 for size 100, and writes
        // into sectorFbo2. The vertical pass then writes back into sectorFbo1.
        blurDrawer.setStage(1f / params.sectorSweep.rect.width,0);
        ownerLayer.setDrawerManually(blurDrawer);
        ownerLayer.canvas.rasterize(sectorFbo2, params);

        sectorSpr.setTexture(sectorFbo2.getColorBufferTexture());
        blurDrawer.setStage(0, 1f/params.sectorSweep.rect.height);
        ownerLayer.canvas.rasterize(sectorFbo1, params);
        // The sprite shows the raw capture again while the vertically blurred buffer serves as the
        // post-effect mask, and the result goes into sectorFbo2.
        sectorSpr.setTexture(originalSectorTexture_ptr);

        postEffectDrawer.mask_ptr = (MBTexture) sectorFbo1.getColorBufferTexture();
        ownerLayer.setDrawerManually(postEffectDrawer);
        ownerLayer.canvas.rasterize(sectorFbo2, params);
        sectorSpr.setTexture(sectorFbo2.getColorBufferTexture());

        CustomColorFrameBuffer out_fbo = count % 2 == 0 ? bgFbo0 : bgFbo1;
        // The final pass, with no drawer and the sprite showing the post-effect result, bakes the
        // whole layer into the chosen buffer.
        ownerLayer.setDrawerManually(null);
        ownerLayer.canvas.rasterize(out_fbo, op);
        (ownerLayer.childs.get(0)).setTexture(out_fbo.getColorBufferTexture());

        // The sprite is hidden again, so it is drawn only during a capture.
        sectorSpr.visible = false;
        count++;
        busy = false;
    }

    @Override
    public Disposable onDetachLayer() {
        ownerLayer.childs.get(0).setTexture(originalTexture);
        return super.onDetachLayer();
    }

    @Override
    public void dispose() {

        // The drawers, the loaded texture and any buffers already created are freed before the
        // parent dispose.
        postEffectDrawer.dispose();
        blurDrawer.dispose();
        distortionDrawer.dispose();
        postEffectTexture.dispose();

        if (sectorFbo != null) sectorFbo.dispose();
        if (sectorFbo1 != null) sectorFbo1.dispose();
        if (sectorFbo2 != null) sectorFbo2.dispose();
        if (bgFbo0 != null) bgFbo0.dispose();
        if (bgFbo1 != null) bgFbo1.dispose();

        super.dispose();
    }
}
