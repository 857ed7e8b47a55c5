package app.macros;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;

import app.shaders.ColorShader;
import app.shaders.Shader;
import ru.obravo.editor.data.Node;

/**
 * The airbrush (code 8, old AerographBrush): the blur (BlurBrush's passes, at a third of the
 * picture's size) is the mask of the airbrush shader, which smooths the picture where it differs
 * little from its blur; that is drawn twice, hard and soft, once, and the brush paints the chosen
 * one in. The high button (mode 101, value 2) picks hard, the medium one soft.
 */
public class MaskedBlurScene extends BlurBrush {
    private static final float[] SOFT_LUMIA = new float[]{2.7431195f, 5.3853216f, 1.0458716f, .0f};
    private static final float[] HARD_LUMIA = new float[]{1.4374999f, 2.8221152f, 0.54807687f, .0f};

    private CustomColorFrameBuffer hardBuffer, softBuffer;
    private MBTexture hard, soft;
    private boolean hardLumia = true;

    /** The airbrush shader (old AirBrushDrawer): the luma weights of the difference (u_Luma). */
    public static class AirbrushShader extends ColorShader {
        public float[] luma;

        public AirbrushShader() {
            super("2img\\airbrush");
        }

        @Override
        public boolean applyTo(SpriteBatch drawer) {
            if (!super.applyTo(drawer)) return false;
            this.shader.setUniform4fv("u_Luma", this.luma, 0, 4);
            return true;
        }
    }

    public MaskedBlurScene(Shader shader, Node node) {
        super(shader, node, 1);
    }

    /** Mode 101 with value 2 picks the hard variant, any other value the soft one. */
    @Override
    public void onAction(float value, int type, int code) {
        super.onAction(value, type, code);
        if (type == 7 && code == 101 && this.hard != null) {
            this.hardLumia = value == 2;
            this.overlayTexture = this.hardLumia ? this.hard : this.soft;
            if (this.shader != null) this.shader.overlay = this.overlayTexture;
        }
    }

    @Override
    public MBTexture blurImage() throws Exception {
        // The mask is blurred at a third of the size; both variants are drawn at full size.
        this.blurHandle.sectorSweep.quality = 3;
        MBTexture alphaMask = super.blurImage();
        AirbrushShader airbrush = new AirbrushShader();
        airbrush.compile();
        airbrush.mask = alphaMask;
        airbrush.bounds.set(this.slot.canvas.unitRect);
        this.blurHandle.sectorSweep.quality = 1;
        this.slot.setShader(airbrush);
        // Each variant has its own buffer: a pass never draws into the mask it reads.
        this.hardBuffer = this.slot.canvas.createBuffer(this.blurHandle);
        this.softBuffer = this.slot.canvas.createBuffer(this.blurHandle);
        airbrush.luma = HARD_LUMIA;
        this.hard = this.slot.canvas.render(this.hardBuffer, this.blurHandle);
        airbrush.luma = SOFT_LUMIA;
        this.soft = this.slot.canvas.render(this.softBuffer, this.blurHandle);
        // The shader and the blurred mask are needed no more; the variants stay until dispose.
        this.slot.setShader(null);
        airbrush.release();
        alphaMask.dispose();
        return this.hardLumia ? this.hard : this.soft;
    }

    @Override
    public void dispose() {
        // The overlay is one of the variants, which their buffers free.
        this.overlayTexture = null;
        super.dispose();
        if (this.hardBuffer != null) this.hardBuffer.dispose();
        if (this.softBuffer != null) this.softBuffer.dispose();
        this.hardBuffer = this.softBuffer = null;
        this.hard = this.soft = null;
    }
}
