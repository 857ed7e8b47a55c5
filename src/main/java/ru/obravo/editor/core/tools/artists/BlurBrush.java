/*
 * Brush whose overlay is a blurred copy of its layer. After attach it renders the layer to a
 * pixmap at quality 8, blurs it with PicUtils at half the canvas width and height, and wraps the
 * resulting Android Bitmap as a texture. That texture becomes the drawer's overlay before the
 * inherited setup runs. Any failure is logged and the artist declines itself.
 */
package ru.obravo.editor.core.tools.artists;

import android.graphics.Bitmap;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.BitmapTextureData;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.miderel.base.L;

import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.drawers.ThreeImageDrawer;
import ru.obravo.editor.core.utils.PicUtils;
import ru.obravo.editor.data.SLBox;

public class BlurBrush extends BrushArtist<ThreeImageDrawer> {
    protected MBTexture overlayTexure;
    protected RasterizationOp options;

    public BlurBrush(ThreeImageDrawer imageArtist, SLBox launchBox) {
        super(imageArtist, launchBox);
    }

    @Override
    public void onPostAttach() {
        try {
            // On failure it declines and returns early, skipping super.onPostAttach so the setup
            // replay never runs.
            overlayTexure = blur();
        } catch (Exception e) {
            L.e(e.getMessage());
            onDeclineAction();
            return;
        }
        drawer.overlayTexure_ptr = overlayTexure;

        super.onPostAttach();
    }

    protected MBTexture blur() throws Exception {
        // Kept in a field so subclasses can adjust the same options after calling this method.
        options = new RasterizationOp(ownerLayer.id, 1);
        options.sectorSweep = new Eye.Params(new Rectangle(ownerLayer.canvas.bounds));
        options.sectorSweep.quality = 8;
        options.asPixmap = true;
        CustomColorFrameBuffer tmp = ownerLayer.canvas.genFrameBuffer(options);
        MBTexture origin = ownerLayer.canvas.rasterize(tmp, options);
        Pixmap pix = origin.getTextureData().consumePixmap();
        tmp.dispose();

        // Ints are cast before dividing: width 1081 gives 540, height 1920 gives 960.
        Bitmap b = PicUtils.blur(pix, (int) ownerLayer.canvas.bounds.getWidth() / 2, (int) ownerLayer.canvas.bounds.getHeight() / 2);
        // The pixmap is freed here because the result lives in the Bitmap.
        pix.dispose();
        return new MBTexture(new BitmapTextureData(b, true, false));
    }

    @Override
    public void dispose() {
        if (overlayTexure != null)
            overlayTexure.dispose();
        overlayTexure = null;
        super.dispose();
    }
}
