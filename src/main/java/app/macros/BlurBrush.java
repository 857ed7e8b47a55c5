package app.macros;

import app.artist.Artist;
import gl.CountedTexture;
import app.gl.core.Buffer;
import app.gl.core.FrameBuffer;
import app.gl.sprite.Brush;
import app.gl.sprite.BrushSprite;
import app.layers.Node;
import app.map.FrameInfo;
import app.render.ShaderProgram;
import app.shaders.ArtistInfo;
import app.shaders.BlurInfo;
import app.viewport.Viewport;
import app.viewport.ViewportHandler;

/**
 * Blurs the layer's first sprite and hands back the blurred texture, leaving the sprite's own
 * texture in place.
 */
public class BlurBrush extends BlurArtist {
    public BlurInfo blurParams;
    public FrameBuffer sourceBuffer;
    public FrameBuffer targetBuffer;
    public CountedTexture resultTexture;
    public float layerWidth;
    public float layerHeight;
    /**
     * False with the two-argument constructor and true with the three-argument one. When true, the
     * buffers survive blurImage until release().
     */
    public final boolean keepBuffers;

    public BlurBrush(ArtistInfo info, Node layer) {
        super(info, layer);
        this.keepBuffers = false;
    }

    @Override
    public final void onStart() {
        FrameInfo info = this.slot.owner.frameInfo;
        this.layerWidth = info.width;
        this.layerHeight = info.height;
        this.blurParams = new BlurInfo();
        // The radius scales with the layer size, with a minimum of 7. For 4000x3000,
        // sqrt(12,000,000) ≈ 3464 / 142.85 ≈ 24.25. For 1000x1000 it is 7.
        this.blurParams.radius = Math.max(7.0F, (float) (Math.sqrt((double) (this.layerWidth * this.layerHeight)) / (double) 142.85F));
        this.blurParams.compile();

        // Keeps the sprite's original texture so it can be restored after the passes and on reset.
        this.resultTexture = (CountedTexture) this.slot.sprites.get(0).getTexture();
        this.blurHandle = new ViewportHandler(this.slot.slotIndex, 1);
        this.blurHandle.config = new Viewport.Config(new FrameInfo(this.slot.owner.frameInfo));
        this.blurHandle.config.feather = 8.0F;
        super.onStart();
    }

    // Two ping-pong passes of vertical and horizontal blur
    @Override
    public CountedTexture blurImage() throws Exception {
        BrushSprite sprite = (Brush) this.slot.sprites.get(0);
        this.sourceBuffer = this.slot.owner.createBuffer(this.blurHandle);
        this.targetBuffer = this.slot.owner.createBuffer(this.blurHandle);
        this.slot.setCurrentLayer(this.blurParams);
        this.blurParams.directionX = 0.0F;
        this.blurParams.directionY = 1.0F / this.layerHeight;
        // Each pass output becomes the sprite input for the next pass. The buffers alternate, so a
        // pass never writes the buffer it reads.
        sprite.texture = this.slot.owner.render(this.sourceBuffer, this.blurHandle);
        this.blurParams.directionX = 1.0F / this.layerHeight;
        this.blurParams.directionY = 0.0F;
        sprite.texture = this.slot.owner.render(this.targetBuffer, this.blurHandle);
        this.blurParams.directionX = 0.0F;
        this.blurParams.directionY = 1.0F / this.layerHeight;
        sprite.texture = this.slot.owner.render(this.sourceBuffer, this.blurHandle);
        this.blurParams.directionX = 1.0F / this.layerHeight;
        this.blurParams.directionY = 0.0F;
        CountedTexture texture = this.slot.owner.render(this.targetBuffer, this.blurHandle);
        // An owner is added before the buffers are released. The caller receives that reference.
        texture.addOwner();
        if (!this.keepBuffers) {
            this.sourceBuffer.release();
            this.targetBuffer.release();
            this.sourceBuffer = null;
            this.targetBuffer = null;
        }

        // Puts the original texture back so the sprite is not left pointing at an intermediate
        // pass.
        sprite.texture = this.resultTexture;

        return texture;
    }

    @Override
    public void release() {
        // Every field may be null here. Setting them to null makes a second release skip them.
        ShaderProgram params = this.blurParams;
        if (params != null) {
            params.release();
        }

        this.blurParams = null;
        Buffer source = this.sourceBuffer;
        if (source != null) {
            source.release();
        }

        Buffer target = this.targetBuffer;
        if (target != null) {
            target.release();
        }

        this.sourceBuffer = null;
        this.targetBuffer = null;
        super.release();
    }

    @Override
    public final Artist reset() {
        // Restores the original texture in case a blur pass was interrupted.
        this.slot.sprites.get(0).setTexture(this.resultTexture);
        super.reset();
        return this;
    }

    public BlurBrush(ArtistInfo info, Node layer, int mode) {
        super(info, layer);
        this.keepBuffers = true;
    }
}
