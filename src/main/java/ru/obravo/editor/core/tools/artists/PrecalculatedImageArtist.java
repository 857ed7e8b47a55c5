/*
 * Replaces the layer's drawer with a two-image shader drawer whose mask is a texture rendered once
 * from the layer over the whole canvas area. After attach, the layer is rasterized into a new
 * frame buffer and the result becomes the new drawer's mask. The new drawer is then set on the
 * layer, the old drawer is disposed and swapped out, and only after that does the parent's
 * post-attach run. If rasterizing throws, the message is logged, the action is declined and the
 * parent step is skipped. The mask texture is held until dispose.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.miderel.base.L;

import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.core.tools.drawers.TwoImageDrawer;
import ru.obravo.editor.data.SLBox;

/***
 * transforms the layer to a pre-calculated image that is then drawn as a mask. For effective rendering.
 */
public class PrecalculatedImageArtist extends BgArtist<Drawer, OverlayArtist> {

    protected MBTexture overlayTexure;
    protected RasterizationOp options;

    public PrecalculatedImageArtist(Drawer drawer, SLBox data) {
        super(drawer, data);
    }

    public PrecalculatedImageArtist(SLBox data) {
        super(data);
    }

    @Override
    public void onPostAttach() {
        try {
            overlayTexure = precalculate();
        } catch (Exception e) {
            L.e(e.getMessage());
            onDeclineAction();
            return;
        }

        TwoImageDrawer two = new TwoImageDrawer("2img\\twoimg");
        two.mask_ptr = overlayTexure;
        two.compileShader();
        L.e("sdfjieofojiojeorj " + two.isCompiled());

        // The new drawer goes onto the layer before the old one is disposed, so the layer never
        // holds a disposed drawer.
        ownerLayer.setDrawerManually(two);
        drawer.dispose();
        drawer = two;
        super.onPostAttach();
    }

    /**
     * @return an image texture
     */
    protected MBTexture precalculate() throws Exception {
        // The sweep is a copy of the canvas bounds, so later changes to the options rectangle
        // leave the canvas bounds untouched.
        options = new RasterizationOp(ownerLayer.id, 1);

        options.sectorSweep = new Eye.Params(new Rectangle(ownerLayer.canvas.bounds));
        CustomColorFrameBuffer fbo2 = ownerLayer.canvas.genFrameBuffer(options);
        MBTexture overlayTexure = ownerLayer.canvas.rasterize(fbo2, options);
        return overlayTexure;
    }

    @Override
    public void dispose() {
        // The field is nulled after disposal so that a second dispose call skips the texture.
        if (overlayTexure != null) overlayTexure.dispose();
        overlayTexure = null;
        super.dispose();
    }
}
