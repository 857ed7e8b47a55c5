/*
 * Blurs a masked patch of a picture layer around a moving brush handle. Each marker move sizes
 * three square scratch buffers to the handle's height, then drawLayers chains render passes
 * through them. It bakes the result into one of two full-layer output buffers, whose texture the
 * first sprite then shows. buildPipeline must run first: it sets the blur radius, compiles the
 * shaders, creates the outputs and saves the texture that onExit restores.
 */
package app.macros;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import app.crop.ShapeHandle;
import app.effects.CircleMaskShader;
import app.shaders.BlurInfo;
import app.shaders.ColorShader;
import app.shaders.Shader;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.data.Node;

public final class LayeredStickerArtist extends ShapeBrush {
    /**
     * Spec of the brush square, of side size and centred on the origin. setSize rebuilds it, and
     * drawLayers moves its rectangle to the touch point.
     */
    public RasterizationOp brushSpec;
    public CustomColorFrameBuffer sourceBuffer;
    public CustomColorFrameBuffer workBuffer;
    public CustomColorFrameBuffer tempBuffer;
    public CustomColorFrameBuffer outputA;
    public CustomColorFrameBuffer outputB;
    public Texture sourceTexture;
    public Spr overlaySprite;
    public Texture originalTexture;
    /**
     * Starts at -100 so that the first setSize call differs from it and creates the scratch
     * buffers.
     */
    public float size = -100.0f;
    /**
     * Set while drawLayers runs. If drawing throws, moveMarker clears it; otherwise every later
     * draw would return at once.
     */
    public boolean busy = false;
    /**
     * Its parity picks outputA or outputB, so the final pass never writes into the buffer that the
     * first sprite shows from the previous draw.
     */
    public long frameCount = 0;
    public MBTexture tempLayer = new MBTexture("u1.png");
    public Shader layerShader;
    public BlurInfo blurShader;
    public CircleMaskShader maskShader;

    public LayeredStickerArtist(ColorShader shader, Node effect) {
        super(shader, effect);
        this.layerShader = new Shader("2img\\max_two_layers");
        this.layerShader.overlay = this.tempLayer;
        this.blurShader = new BlurInfo();
        this.maskShader = new CircleMaskShader();
    }

    @Override
    public final void buildPipeline() {
        super.buildPipeline();
        BlurInfo blur = this.blurShader;
        Rectangle viewport = this.slot.canvas.unitRect;
        // Grows with the canvas area, with a floor of 5: a 2000x1000 unit rect gives
        // sqrt(2,000,000)/200 ≈ 7.07, while 800x600 gives about 3.46 and so 5.
        blur.radius = Math.max(5.0f, (float) (Math.sqrt(viewport.width * viewport.height) / 200.0d));
        this.maskShader.compile();
        this.blurShader.compile();
        this.layerShader.compile();
        RasterizationOp spec = new RasterizationOp(this.slot.slotIndex, 1);
        this.bufferSpec = spec;
        this.outputA = this.slot.canvas.createBuffer(spec);
        this.outputB = this.slot.canvas.createBuffer(this.bufferSpec);
        this.originalTexture = ((Spr) this.slot.lastSprite).getTexture();
    }

    // Masks a square around the touch point, blurs it horizontally and vertically,
    // blends it with the source layer and shows the result in the first drawable.
    public final void drawLayers(float x, float y, float s, RasterizationOp spec) {
        if (this.busy) {
            return;
        }
        this.busy = true;
        // The spec's own rectangle becomes a square of side s centred on the touch point: x=100,
        // y=80, s=40 gives (80, 60, 40, 40).
        Rectangle bounds = spec.sectorSweep.rect;
        bounds.width = s;
        bounds.height = s;
        float radius = s / 2.0f;
        float left = x - radius;
        float top = y - radius;
        bounds.x = left;
        bounds.y = top;
        this.slot.setShader(null);
        this.sourceTexture = this.slot.canvas.render(this.sourceBuffer, spec);
        float viewportWidth = this.slot.canvas.unitRect.width;
        // Mask values are fractions of the unit rect: radius and centerX are divided by its width,
        // centerY by its height. With a width of 1000, a radius of 20 becomes 0.02.
        this.maskShader.radius = radius / viewportWidth;
        this.maskShader.centerX = x / viewportWidth;
        this.maskShader.centerY = y / this.slot.canvas.unitRect.height;
        this.slot.setShader(this.maskShader);
        this.slot.canvas.render(this.workBuffer, spec);
        // The overlay sprite feeds each following pass: its texture is switched to the last pass's
        // buffer before the next render reads it.
        Spr sprite = this.overlaySprite;
        if (sprite == null) {
            Texture texture = this.workBuffer.getColorBufferTexture();
            Spr created = new Spr(texture, new Rectangle(0.0f, 0.0f, (float) texture.getWidth(), (float) texture.getHeight()));
            this.overlaySprite = created;
            created.clickable = false;
            // Not the layer's focused sprite: the picture stays that.
            this.slot.sprites.add(created);
        } else {
            sprite.setBounds(left, top, s, s);
            this.overlaySprite.setTexture(this.workBuffer.getColorBufferTexture());
        }
        this.overlaySprite.setPosition(left, top);
        this.overlaySprite.visible = true;
        BlurInfo blur = this.blurShader;
        // The step is one texel of the square: a side of 40 gives 0.025.
        blur.directionX = 1.0f / spec.sectorSweep.rect.width;
        blur.directionY = 0.0f;
        this.slot.setShader(blur);
        this.slot.canvas.render(this.tempBuffer, spec);
        this.overlaySprite.setTexture(this.tempBuffer.getColorBufferTexture());
        // The same blur object is still the slot's shader, so only its direction changes for the
        // vertical pass from tempBuffer into workBuffer.
        BlurInfo verticalBlur = this.blurShader;
        float stepY = 1.0f / spec.sectorSweep.rect.height;
        verticalBlur.directionX = 0.0f;
        verticalBlur.directionY = stepY;
        this.slot.canvas.render(this.workBuffer, spec);
        this.overlaySprite.setTexture(this.sourceTexture);
        this.layerShader.mask = this.workBuffer.getColorBufferTexture();
        this.slot.setShader(this.layerShader);
        this.slot.canvas.render(this.tempBuffer, spec);
        this.overlaySprite.setTexture(this.tempBuffer.getColorBufferTexture());
        CustomColorFrameBuffer output = this.frameCount % 2 == 0 ? this.outputA : this.outputB;
        this.slot.setShader(null);
        // Rendering the whole layer, overlay included, bakes the blended square into the output,
        // which then replaces the first sprite's texture.
        this.slot.canvas.render(output, this.bufferSpec);
        ((Spr) this.slot.sprites.get(0)).setTexture(output.getColorBufferTexture());
        this.overlaySprite.visible = false;
        this.frameCount++;
        this.busy = false;
    }

    public final void setSize(float f) {
        // Buffers are rebuilt only when the handle height changes. A new size disposes the three
        // scratch buffers and creates them again.
        if (f == this.size) {
            return;
        }
        if (this.sourceBuffer != null) {
            this.sourceBuffer.dispose();
        }
        if (this.workBuffer != null) {
            this.workBuffer.dispose();
        }
        if (this.tempBuffer != null) {
            this.tempBuffer.dispose();
        }
        this.size = f;
        this.brushSpec = new RasterizationOp(this.slot.slotIndex, 1);
        // A size of 40 gives the rectangle (-20, -20, 40, 40).
        float offset = -(this.size / 2.0f);
        this.brushSpec.sectorSweep = new Eye.Params(new Rectangle(offset, offset, this.size, this.size), 1.0f, 0.0f);
        this.sourceBuffer = this.slot.canvas.createBuffer(this.brushSpec);
        this.workBuffer = this.slot.canvas.createBuffer(this.brushSpec);
        this.tempBuffer = this.slot.canvas.createBuffer(this.brushSpec);
    }

    @Override
    public final void dispose() {
        this.layerShader.release();
        this.blurShader.release();
        this.maskShader.release();
        this.tempLayer.dispose();
        if (this.sourceBuffer != null) {
            this.sourceBuffer.dispose();
        }
        if (this.workBuffer != null) {
            this.workBuffer.dispose();
        }
        if (this.tempBuffer != null) {
            this.tempBuffer.dispose();
        }
        if (this.outputA != null) {
            this.outputA.dispose();
        }
        if (this.outputB != null) {
            this.outputB.dispose();
        }
        super.dispose();
    }

    @Override
    public final boolean moveMarker(ICanvasDrawable item, float x, float y) {
        boolean accepted = super.moveMarker(item, x, y);
        // Errors from the cast, the sizing or the drawing are swallowed and busy is cleared. The
        // parent's result is returned either way.
        try {
            setSize(((ShapeHandle) this.overlay).brushUI.getBoundingRectangle().getHeight());
            drawLayers(x, y, this.size, this.brushSpec);
        } catch (Exception e) {
            this.busy = false;
        }
        return accepted;
    }

    @Override
    public final Disposable onExit() {
        // The original texture is restored, and the brush's square leaves the layer (its texture
        // goes with the buffers), before the parent detaches.
        if (this.slot != null) {
            ((Spr) this.slot.sprites.get(0)).setTexture(this.originalTexture);
            this.slot.sprites.remove(this.overlaySprite);
        }
        return super.onExit();
    }
}
