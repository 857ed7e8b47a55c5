package app.crop;

import app.cache.Marker;
import app.layers.Clip;
import app.layers.DrawLayer;
import app.macros.OverlayArtist;
import app.macros.OverlayHost;

/**
 * The handle image is painted into a buffer on every drag, through a grey tint layer clipped to
 * the renderer bounds.
 */
public class ModeHandle extends OverlayArtist {
    public static final int MODE_CROP = 101;
    public static final int MODE_ANNOTATE = 102;
    public int mode = MODE_CROP;
    public float size;
    public b2.b_2 image;
    public a2.d_2 normalTexture;
    public a2.d_2 pressedTexture;
    public c2.b_2 drawable;
    public a2.d_2 drawableBinding;
    public DrawLayer tint;

    public ModeHandle(OverlayHost overlay, a2.d_2 normalTexture, a2.d_2 pressedTexture, float size) {
        super(overlay);
        this.normalTexture = normalTexture;
        this.pressedTexture = pressedTexture;
        this.size = size;
    }

    @Override
    public boolean onDrag(Marker overlay, float deltaX, float panX, float panY, float x, boolean y) {
        // The image is placed at the fourth and fifth arguments, the drag origin, not moved by the
        // deltas.
        this.image.y(panY, x);
        this.image.u = true;
        this.scene.renderer.render(this.drawable, this.tint);
        this.image.u = false;
        return true;
    }

    @Override
    public void create() {
        super.create();
        this.tint = new DrawLayer(this.scene.context, 1);
        this.tint.clip = new Clip.Rect(new f2.f_2(this.scene.renderer.bounds));
        this.tint.red = 0.5F;
        this.tint.blue = 0.5F;
        this.tint.green = 0.5F;
        this.drawable = this.scene.renderer.createBuffer(this.tint);
        this.drawableBinding = this.scene.renderer.render(this.drawable, this.tint);
        // This is turned off only after the first render, so later renders in onDrag draw over
        // what the buffer already holds.
        this.tint.clearBeforeDraw = false;
        this.image = new b2.b_2(this.mode == MODE_CROP ? this.normalTexture : this.pressedTexture);
        this.image.x(0.0F, 0.0F, this.size, this.size);
        this.image.G();
        this.handles.add(this.image);
        this.scene.add(this.image);
        this.image.u = false;
        // Earlier setMode calls found image and tint null; this call applies texture and blend now
        // that both exist.
        this.setMode(0.0F, this.mode);
        this.updateBrushes();
    }

    public void setMode(float opacity, int mode) {
        this.mode = mode;

        if (this.image != null) {
            this.image.a = this.mode == MODE_CROP ? this.normalTexture : this.pressedTexture;
        }

        // The texture tests for MODE_CROP and the blend for MODE_ANNOTATE, so any other mode shows
        // pressedTexture with the inverting blend.
        if (this.tint != null) {
            // annotations use plain alpha blending, other modes invert what lies beneath
            if (mode == MODE_ANNOTATE) {
                this.tint.blendSrc = 770;
                this.tint.blendDst = 771;
            } else {
                this.tint.blendSrc = 775;
                this.tint.blendSrcAlpha = 775;
                this.tint.blendDst = 1;
                this.tint.blendDstAlpha = 1;
            }
        }

    }

    @Override
    public final void dispose() {
        if (this.drawable != null) {
            this.drawable.a();
        }

        this.drawableBinding = null;
        this.normalTexture.a();
        this.pressedTexture.a();
        super.dispose();
    }

    @Override
    public h2.c_2 detach() {
        this.scene.sprites.clear();
        super.detach();
        return this;
    }
}
