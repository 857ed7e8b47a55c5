/*
 * One-shot automatic levels tool. After attach it renders its layer into a pixmap, builds a
 * 256-bin histogram per channel, and takes the lowest and highest levels whose cumulative share
 * exceeds THRESOLD. Those become argVec1 and argVec2 of the auto_fix shader. It then installs the
 * drawer, commits the layer through onAcceptAction and publishes a COMPLETE event, so no user
 * input is awaited.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;

import java.nio.ByteBuffer;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.Event;
import ru.obravo.editor.core.Layer;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.drawers.MultyColorsDrawer;

public class AutofixArtist extends BgArtist<MultyColorsDrawer, OverlayArtist> {
    private final float THRESOLD = 0.000001f;

    public AutofixArtist() {
        super(new MultyColorsDrawer("1img\\auto_fix"), null);
    }

    @Override
    public MultyColorsDrawer onAttachLayer(Layer parent) {
        super.onAttachLayer(parent);
        // If compilation fails the drawer is set to null and seekMinMaxColors skips the analysis;
        // the method returns null regardless.
        drawer.compileShader();
        if (!drawer.isCompiled()) drawer = null;
        return null;
    }

    @Override
    public void onPostAttach() {
        super.onPostAttach();

        Pixmap p = grabTexurePixels();
        seekMinMaxColors(p);
        p.dispose();

        ownerLayer.setDrawerManually(drawer);
        onAcceptAction();
        GlTalkyActivity.artist.onNext(new Event<>(-1, Event.COMPLETE));
    }

    private Pixmap grabTexurePixels() {
        int texSize = 256;
        // Downscale factor for tall canvases: height 1024 gives 4, height 200 gives 1.
        float scale = ownerLayer.canvas.bounds.height > texSize ? ownerLayer.canvas.bounds.height / texSize : 1;
        RasterizationOp options = new RasterizationOp(ownerLayer.id, 1);
        options.asPixmap = true;
        options.sectorSweep = new Eye.Params(ownerLayer.canvas.bounds, scale, 0);
        CustomColorFrameBuffer fbo = ownerLayer.canvas.genFrameBuffer(options);
        MBTexture origin = ownerLayer.canvas.rasterize(fbo, options);
        // The texture's pixels are taken as a Pixmap; the caller frees it after analysis.
        Pixmap pix = origin.getTextureData().consumePixmap();
        fbo.dispose();

        return pix;
    }

    private void seekMinMaxColors(Pixmap p) {
        if (drawer == null) return;

        ByteBuffer b8 = p.getPixels();
        // Pixel count assuming four bytes per pixel; reading stops at size*4, so trailing bytes
        // that do not fill a pixel are skipped.
        int size = b8.limit() / 4;
        int[] hR = new int[256];
        int[] hG = new int[256];
        int[] hB = new int[256];
        Color c = new Color();
        while (b8.position() < size * 4) {
            c.set(b8.getInt());
            // Channels in 0..1 times 255 truncate to a bin index in 0..255.
            hR[((int) (c.r * 255))]++;
            hG[((int) (c.g * 255))]++;
            hB[((int) (c.b * 255))]++;
        }
        drawer.argVec1.set(getMinChannel(hR, THRESOLD, size), getMinChannel(hG, THRESOLD, size), getMinChannel(hB, THRESOLD, size), 1);
        drawer.argVec2.set(getMaxChannel(hR, THRESOLD, size),
                getMaxChannel(hG, THRESOLD, size),
                getMaxChannel(hB, THRESOLD, size), 1);
    }

    /**
     * Scans bins upward until the cumulative share exceeds the threshold. At 256x256 pixels one
     * pixel is about 0.000015, above 0.000001, so the first non-empty bin wins: bin 10 gives
     * 10/255, about 0.039. With no pixels, 0/0 is NaN, the test never passes, and 1 is returned.
     */
    private float getMinChannel(int[] hist, float thresold, int totalPixels) {
        int sum = 0;
        for (int i = 0; i < hist.length; i++) {
            sum += hist[i];
            if ((float) sum / totalPixels > thresold)
                return (float) i / 255f;
        }
        return 1;
    }

    /**
     * Mirror of getMinChannel scanning from bin 255 down, so highest non-empty bin 200 gives about
     * 0.784; with no pixels it returns 0.001.
     */
    private float getMaxChannel(int[] hist, float thresold, int totalPixels) {
        int sum = 0;
        for (int i = hist.length - 1; i >= 0; i--) {
            sum += hist[i];
            if ((float) sum / totalPixels > thresold)
                return (float) i / 255f;
        }
        return 0.001f;
    }
}
