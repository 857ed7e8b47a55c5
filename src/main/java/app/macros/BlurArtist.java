package app.macros;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.math.Rectangle;

import java.nio.ByteBuffer;

import analytics.Analytics;
import app.shaders.Shader;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.data.Node;

/**
 * A brush whose overlay is a blurred copy of the picture, made once when the artist starts (old
 * BlurBrush: the eye tools, codes 26 and 27): where the brush paints the mask, the shader draws
 * with the blurred copy. If the blur fails the tool is declined.
 */
public class BlurArtist extends ImageArtist<Shader> {
    /** The blurred copy, which the artist owns. */
    public MBTexture overlayTexture;
    /** The blur's pass: the picture's layer over the whole picture. */
    public RasterizationOp blurHandle;

    public BlurArtist(Shader shader, Node node) {
        super(shader, node);
    }

    @Override
    public void onStart() {
        if (this.shader == null || this.slot.lastSprite == null) {
            stop();
            return;
        }
        try {
            this.overlayTexture = blurImage();
        } catch (Exception e) {
            Analytics.logError("blur: " + e);
            stop();
            return;
        }
        this.shader.overlay = this.overlayTexture;
        super.onStart();
    }

    /**
     * The picture drawn at an eighth of its size, read back and blurred (a box blur, three times
     * over, which comes close to a gaussian); drawn stretched over the picture it is softer still.
     */
    public MBTexture blurImage() throws Exception {
        if (this.blurHandle == null) {
            this.blurHandle = new RasterizationOp(this.slot.slotIndex, 1);
            this.blurHandle.sectorSweep = new Eye.Params(new Rectangle(this.slot.canvas.unitRect), 8f, 0f);
        }
        this.blurHandle.asPixmap = true;
        CustomColorFrameBuffer buffer = this.slot.canvas.createBuffer(this.blurHandle);
        MBTexture origin = this.slot.canvas.render(buffer, this.blurHandle);
        this.blurHandle.asPixmap = false;
        TextureData data = origin.getTextureData();
        if (!data.isPrepared()) data.prepare();
        Pixmap pixmap = data.consumePixmap();
        buffer.dispose();
        for (int i = 0; i < 3; i++) boxBlur(pixmap, 2);
        MBTexture blurred = new MBTexture(pixmap, false);
        pixmap.dispose();
        return blurred;
    }

    /** A box blur of the given radius over an RGBA pixmap, across and then down. */
    public static void boxBlur(Pixmap pixmap, int radius) {
        int w = pixmap.getWidth(), h = pixmap.getHeight();
        ByteBuffer pixels = pixmap.getPixels();
        int[] src = new int[w * h * 4];
        int[] dst = new int[w * h * 4];
        for (int i = 0; i < src.length; i++) src[i] = pixels.get(i) & 0xff;
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    for (int c = 0; c < 4; c++) {
                        int sum = 0, n = 0;
                        for (int k = -radius; k <= radius; k++) {
                            int xx = pass == 0 ? Math.min(w - 1, Math.max(0, x + k)) : x;
                            int yy = pass == 1 ? Math.min(h - 1, Math.max(0, y + k)) : y;
                            sum += src[(yy * w + xx) * 4 + c];
                            n++;
                        }
                        dst[(y * w + x) * 4 + c] = sum / n;
                    }
                }
            }
            int[] t = src;
            src = dst;
            dst = t;
        }
        for (int i = 0; i < src.length; i++) pixels.put(i, (byte) src[i]);
    }

    /** The blurred copy is the artist's; it is freed before the shader. */
    @Override
    public void dispose() {
        if (this.overlayTexture != null) this.overlayTexture.dispose();
        this.overlayTexture = null;
        super.dispose();
    }
}
