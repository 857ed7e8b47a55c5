package app.macros;

import app.buffers.BufferSpec;
import app.buffers.Camera2D;
import app.drawable.CanvasItem;
import app.effects.BlurShader;
import app.effects.CircleMaskShader;
import app.effects.EffectShader;
import app.effects.TwoLayerShader;
import app.geometry.FrameInfo;
import app.glutils.FrameBuffer;
import app.graphics.BaseTexture;
import app.graphics.Texture;
import app.lifecycle.Stage;
import app.overlay.BrushArtist;
import app.sprites.Sprite;
import app.sprites.SpriteBase;
import app.tools.Effect;

/**
 * On each touch, renders a square around the point through a circle mask, a horizontal blur, a
 * vertical blur and a two-layer blend. The result is shown as the texture of the slot's first
 * drawable.
 */
public final class LayeredStickerArtist extends StickerArtistBase {
    public BufferSpec brushSpec;
    public FrameBuffer sourceBuffer;
    public FrameBuffer workBuffer;
    public FrameBuffer tempBuffer;
    public FrameBuffer outputA;
    public FrameBuffer outputB;
    public Texture sourceTexture;
    public Sprite overlaySprite;
    public BaseTexture originalTexture;
    /**
     * Starts at -100 so the first setSize call with a real brush size differs and allocates the
     * brush buffers.
     */
    public float size = -100.0f;
    /**
     * While a draw is running, further drawLayers calls return at once without rendering.
     */
    public boolean busy = false;
    public long frameCount = 0;
    public Texture tempLayer = new Texture("u1.png");
    public TwoLayerShader layerShader;
    public BlurShader blurShader;
    public CircleMaskShader maskShader;

    public LayeredStickerArtist(EffectShader shader, Effect effect) {
        super(shader, effect);
        this.layerShader = new TwoLayerShader("2img\\max_two_layers");
        this.layerShader.overlay = this.tempLayer;
        this.blurShader = new BlurShader();
        this.maskShader = new CircleMaskShader();
    }

    @Override
    public final void buildPipeline() {
        super.buildPipeline();
        BlurShader blur = this.blurShader;
        FrameInfo viewport = this.slot.canvas.viewport;
        // The blur radius is never below 5. For 1920x1080 it is sqrt(2073600) / 200 = 7.2. For
        // 800x600 it would be about 3.46, so it becomes 5.
        blur.radius = Math.max(5.0f, (float) (Math.sqrt(viewport.width * viewport.height) / 200.0d));
        this.maskShader.compile();
        this.blurShader.compile();
        this.layerShader.compile();
        BufferSpec spec = new BufferSpec(this.slot.bufferFormat, 1);
        this.bufferSpec = spec;
        // Two output buffers take turns, so each frame renders into the buffer that is not
        // currently the drawable's texture.
        this.outputA = this.slot.canvas.createFrameBuffer(spec);
        this.outputB = this.slot.canvas.createFrameBuffer(this.bufferSpec);
        // Kept so detach can put the drawable's original texture back.
        this.originalTexture = this.slot.selected.getTexture();
    }

    // Masks a square around the touch point, blurs it horizontally and vertically,
    // blends it with the source layer and shows the result in the first drawable.
    public final void drawLayers(float x, float y, float s, BufferSpec spec) {
        if (this.busy) {
            return;
        }
        this.busy = true;
        // The spec's view bounds are changed in place to a square of side s centred on the touch.
        // For x=300, y=200, s=100 they become (250, 150, 100, 100).
        FrameInfo bounds = spec.view.bounds;
        bounds.width = s;
        bounds.height = s;
        float radius = s / 2.0f;
        float left = x - radius;
        float top = y - radius;
        bounds.x = left;
        bounds.y = top;
        // The first pass runs with no shader, so sourceBuffer receives a plain copy of the square.
        this.slot.setShader(null);
        this.sourceTexture = this.slot.canvas.renderTo(this.sourceBuffer, spec);
        float viewportWidth = this.slot.canvas.viewport.width;
        // The mask radius is a fraction of the viewport width. A radius of 50 on a 1000-wide
        // viewport gives 0.05.
        this.maskShader.radius = radius / viewportWidth;
        this.maskShader.centerY = this.maskShader.centerX = x / viewportWidth;
        this.slot.setShader(this.maskShader);
        this.slot.canvas.renderTo(this.workBuffer, spec);
        SpriteBase sprite = this.overlaySprite;
        // The overlay sprite is created on the first draw and added to the slot once. Later draws
        // only move and resize it.
        if (sprite == null) {
            Texture texture = (Texture) this.workBuffer.getColorBufferTexture();
            Sprite created = new Sprite(texture, new FrameInfo(0.0f, 0.0f, (float) texture.getWidth(), (float) texture.getHeight()));
            this.overlaySprite = created;
            created.selectable = false;
            this.slot.addOverlay(created);
        } else {
            sprite.setBounds(left, top, s, s);
            this.overlaySprite.texture = (BaseTexture) this.workBuffer.getColorBufferTexture();
        }
        this.overlaySprite.setPosition(left, top);
        this.overlaySprite.hidden = true;
        BlurShader blur = this.blurShader;
        // Steps one texel across the square. A square 100 wide gives dirX = 0.01.
        blur.dirX = 1.0f / spec.view.bounds.width;
        blur.dirY = 0.0f;
        this.slot.setShader(blur);
        this.slot.canvas.renderTo(this.tempBuffer, spec);
        // Each pass reads the previous pass's result through the overlay texture. Reordering these
        // swaps and renders breaks the chain mask, horizontal blur, vertical blur, blend.
        this.overlaySprite.texture = (BaseTexture) this.tempBuffer.getColorBufferTexture();
        BlurShader verticalBlur = this.blurShader;
        float stepY = 1.0f / spec.view.bounds.height;
        verticalBlur.dirX = 0.0f;
        verticalBlur.dirY = stepY;
        this.slot.canvas.renderTo(this.workBuffer, spec);
        this.overlaySprite.texture = this.sourceTexture;
        this.layerShader.base = (Texture) this.workBuffer.getColorBufferTexture();
        this.slot.setShader(this.layerShader);
        this.slot.canvas.renderTo(this.tempBuffer, spec);
        this.overlaySprite.texture = (BaseTexture) this.tempBuffer.getColorBufferTexture();
        // Even frame counts write to outputA and odd ones to outputB.
        FrameBuffer output = this.frameCount % 2 == 0 ? this.outputA : this.outputB;
        this.slot.setShader(null);
        // The final pass uses the full bufferSpec, not the brush square.
        this.slot.canvas.renderTo(output, this.bufferSpec);
        this.slot.drawables.get(0).setTexture((BaseTexture) output.getColorBufferTexture());
        this.overlaySprite.hidden = false;
        this.frameCount++;
        this.busy = false;
    }

    /**
     * Does nothing when the size is unchanged. Otherwise the three brush buffers are disposed and
     * rebuilt around the origin, so size 100 gives view bounds (-50, -50, 100, 100). The output
     * buffers are left as they are.
     */
    public final void setSize(float f) {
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
        this.brushSpec = new BufferSpec(this.slot.bufferFormat, 1);
        float offset = -(this.size / 2.0f);
        this.brushSpec.view = new Camera2D.View(1.0f, 0.0f, new FrameInfo(offset, offset, this.size, this.size));
        this.sourceBuffer = this.slot.canvas.createFrameBuffer(this.brushSpec);
        this.workBuffer = this.slot.canvas.createFrameBuffer(this.brushSpec);
        this.tempBuffer = this.slot.canvas.createFrameBuffer(this.brushSpec);
    }

    /**
     * Every buffer is null-checked because setSize or buildPipeline may never have run before
     * release.
     */
    @Override
    public final void release() {
        this.layerShader.dispose();
        this.blurShader.dispose();
        this.maskShader.dispose();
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
        super.release();
    }

    @Override
    public final boolean acceptTouch(CanvasItem item, float x, float y) {
        boolean accepted = super.acceptTouch(item, x, y);
        // Any exception from reading the brush size, including a child that is not a BrushArtist,
        // or from drawing is dropped. The result of super.acceptTouch is returned either way.
        try {
            setSize(((BrushArtist) this.child).settings.current().size);
            drawLayers(x, y, this.size, this.brushSpec);
        } catch (Exception e) {
        }
        return accepted;
    }

    @Override
    public final Stage detach() {
        // The original texture is restored before the parent detaches.
        this.slot.drawables.get(0).setTexture(this.originalTexture);
        super.detach();
        return this;
    }
}
