package app.macros;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;

import java.nio.ByteBuffer;

import app.map.gesture.LayerSlot;
import app.map.gesture.TaggedValue;
import app.render.ShaderProgram;
import notifier.ChangeNotifier;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;

/**
 * Autofix: one-shot auto levels. Once on its layer it measures each channel's darkest and
 * brightest level over the picture, stretches the picture to them and accepts at once.
 */
public final class BlankArtist extends PaintArtist<BlankArtist.LevelsShader, Overlay> {
    /** A level counts once more than this share of the pixels lies beyond it. */
    public static final float THRESHOLD = 0.000001f;

    public BlankArtist() {
        super(new LevelsShader("1img\\auto_fix"), null);
    }

    /** The slot keeps its default shader until the levels are measured. */
    @Override
    public LevelsShader load(LayerSlot slot) {
        super.load(slot);
        if (this.shader != null && !this.shader.compiled && !this.shader.compile()) this.shader = null;
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Pixmap pixmap = grabTexturePixels();
        seekMinMaxColors(pixmap);
        pixmap.dispose();
        LayerSlot slot = this.slot;
        slot.setShader(this.shader);
        attachDrawer();
        // Sent after accepting, so listeners see the finished picture; index 4 is the tool's end
        // (the screen's progress goes off).
        ChangeNotifier.toolResults.post(new TaggedValue<>(-1, 4));
    }

    /** The layer rendered at most about 256 pixels high, read back. The caller disposes it. */
    private Pixmap grabTexturePixels() {
        int texSize = 256;
        float height = this.slot.canvas.unitRect.height;
        float zoom = height > texSize ? height / texSize : 1;
        RasterizationOp options = new RasterizationOp(this.slot.slotIndex, 1);
        options.asPixmap = true;
        options.sectorSweep = new Eye.Params(this.slot.canvas.unitRect, zoom, 0);
        CustomColorFrameBuffer fbo = this.slot.canvas.createBuffer(options);
        MBTexture origin = this.slot.canvas.render(fbo, options);
        TextureData data = origin.getTextureData();
        Pixmap pixmap = data.consumePixmap();
        fbo.dispose();
        return pixmap;
    }

    private void seekMinMaxColors(Pixmap pixmap) {
        if (this.shader == null) return;
        // Four bytes at a time, read as one packed RGBA colour.
        ByteBuffer bytes = pixmap.getPixels();
        bytes.rewind();
        int size = bytes.limit();
        int pixels = size / 4;
        int[] hR = new int[256];
        int[] hG = new int[256];
        int[] hB = new int[256];
        Color c = new Color();
        while (bytes.position() + 4 <= size) {
            c.set(bytes.getInt());
            hR[(int) (c.r * 255)]++;
            hG[(int) (c.g * 255)]++;
            hB[(int) (c.b * 255)]++;
        }
        // The colour holds each channel's minimum and high its maximum, both with alpha 1.
        this.shader.color.set(minLevel(hR, pixels), minLevel(hG, pixels), minLevel(hB, pixels), 1);
        this.shader.high.set(maxLevel(hR, pixels), maxLevel(hG, pixels), maxLevel(hB, pixels), 1);
    }

    /** The first level from the dark end past the threshold; 1 when none is. */
    private static float minLevel(int[] hist, int total) {
        int sum = 0;
        for (int i = 0; i < hist.length; i++) {
            sum += hist[i];
            if ((float) sum / total > THRESHOLD) return i / 255f;
        }
        return 1;
    }

    /** The first level from the bright end past the threshold; 0.001 rather than 0 when none is. */
    private static float maxLevel(int[] hist, int total) {
        int sum = 0;
        for (int i = hist.length - 1; i >= 0; i--) {
            sum += hist[i];
            if ((float) sum / total > THRESHOLD) return i / 255f;
        }
        return 0.001f;
    }

    /** The levels shader: the colour is the low levels (on the sprite), vColorH the high ones. */
    public static final class LevelsShader extends ShaderProgram {
        public final Color high = new Color(1, 0, 0, 1);

        public LevelsShader(String tag) {
            super(tag);
        }

        @Override
        public boolean applyTo(SpriteBatch drawer) {
            if (!super.applyTo(drawer)) return false;
            this.shader.setUniformf("vColorH", this.high);
            return true;
        }
    }
}
