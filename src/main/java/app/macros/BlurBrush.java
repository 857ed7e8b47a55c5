/*
 * Blurs a layer's sprite with a separable blur. onStart sizes the blur from the canvas and saves
 * the sprite's current texture. blurImage needs onStart to have run first; it renders four
 * alternating vertical and horizontal passes through two frame buffers. Each pass sets its output
 * as the sprite's texture, so the next pass reads it, and the saved texture is put back at the
 * end. keepBuffers decides whether the buffers are dropped after each blur or held until dispose.
 */
package app.macros;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.math.Rectangle;

import app.render.ShaderProgram;
import app.shaders.BlurInfo;
import app.shaders.Shader;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.data.Node;

public class BlurBrush extends BlurArtist {
    public BlurInfo blurParams;
    public CustomColorFrameBuffer sourceBuffer;
    public CustomColorFrameBuffer targetBuffer;
    public MBTexture resultTexture;
    public float layerWidth;
    public float layerHeight;
    /**
     * False with the two-argument constructor and true with the three-argument one. When true, the
     * buffers survive blurImage until dispose().
     */
    public final boolean keepBuffers;

    public BlurBrush(Shader info, Node layer) {
        super(info, layer);
        this.keepBuffers = false;
    }

    @Override
    public final void onStart() {
        Rectangle info = this.slot.canvas.unitRect;
        this.layerWidth = info.width;
        this.layerHeight = info.height;
        this.blurParams = new BlurInfo();
        // The radius grows with the square root of the layer area and never drops below 7. A 1000
        // by 1000 layer gives sqrt = 1000 and 1000 / 142.85 ≈ 7.0, a 2000 by 2000 layer gives ≈
        // 14.0, and anything smaller than about 1000 by 1000 stays at 7.
        this.blurParams.radius = Math.max(7.0F, (float) (Math.sqrt(this.layerWidth * this.layerHeight) / 142.85F));
        this.blurParams.compile();

        // This is the sprite's texture before blurring; blurImage and reset put it back after the
        // passes swap the sprite's texture.
        this.resultTexture = (MBTexture) this.slot.sprites.get(0).getTexture();
        this.blurHandle = new RasterizationOp(this.slot.slotIndex, 1);
        this.blurHandle.sectorSweep = new Eye.Params(new Rectangle(this.slot.canvas.unitRect));
        this.blurHandle.sectorSweep.quality = 8.0F;
        super.onStart();
    }

    // Two ping-pong passes of vertical and horizontal blur
    @Override
    public MBTexture blurImage() throws Exception {
        Spr sprite = (Spr) this.slot.sprites.get(0);
        this.sourceBuffer = this.slot.canvas.createBuffer(this.blurHandle);
        this.targetBuffer = this.slot.canvas.createBuffer(this.blurHandle);
        this.slot.setShader(this.blurParams);
        this.blurParams.directionX = 0.0F;
        // Vertical pass: the step is 1/layerHeight along y (0.001 for a height of 1000) and zero
        // along x.
        this.blurParams.directionY = 1.0F / this.layerHeight;
        // The pass output becomes the sprite's texture, so the next render reads the blurred
        // result rather than the original.
        sprite.setTexture(this.slot.canvas.render(this.sourceBuffer, this.blurHandle));
        this.blurParams.directionX = 1.0F / this.layerWidth;
        this.blurParams.directionY = 0.0F;
        sprite.setTexture(this.slot.canvas.render(this.targetBuffer, this.blurHandle));
        this.blurParams.directionX = 0.0F;
        this.blurParams.directionY = 1.0F / this.layerHeight;
        sprite.setTexture(this.slot.canvas.render(this.sourceBuffer, this.blurHandle));
        this.blurParams.directionX = 1.0F / this.layerWidth;
        this.blurParams.directionY = 0.0F;
        MBTexture texture = this.slot.canvas.render(this.targetBuffer, this.blurHandle);
        // Only the final pass's texture is returned to the caller, and it is registered as owned.
        texture.registerOwner();
        if (!this.keepBuffers) {
            this.sourceBuffer.dispose();
            this.targetBuffer.dispose();
            this.sourceBuffer = null;
            this.targetBuffer = null;
        }

        sprite.setTexture(this.resultTexture);

        return texture;
    }

    @Override
    public void dispose() {
        // Every field may be null here. Setting them to null makes a second dispose skip them.
        ShaderProgram params = this.blurParams;
        if (params != null) {
            params.release();
        }

        this.blurParams = null;
        CustomColorFrameBuffer source = this.sourceBuffer;
        if (source != null) {
            source.dispose();
        }

        CustomColorFrameBuffer target = this.targetBuffer;
        if (target != null) {
            target.dispose();
        }

        this.sourceBuffer = null;
        this.targetBuffer = null;
        super.dispose();
    }

    @Override
    public final PaintArtist reset() {
        // Puts the texture saved in onStart back before the base reset, so the sprite shows it
        // even if blurImage stopped part-way through.
        this.slot.sprites.get(0).setTexture(this.resultTexture);
        super.reset();
        return this;
    }

    public BlurBrush(Shader info, Node layer, int mode) {
        super(info, layer);
        // Keeps the two frame buffers alive across blurImage calls until dispose.
        this.keepBuffers = true;
    }
}
