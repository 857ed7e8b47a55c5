/*
 * Brush handle that stamps its image sprite into an off-screen buffer it owns: each drag centres
 * the sprite on the touch point and renders it once through the RasterizationOp tint. create
 * builds the op and buffer, renders once and then turns clearing off, so later renders add to the
 * buffer. mode chooses both the sprite texture and the blend function.
 */
package app.crop;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import app.macros.OverlayArtist;
import app.macros.OverlayHost;
import app.render.ShaderProgram;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;

public class ModeHandle extends OverlayArtist<ShaderProgram> {
    public static final int MODE_DRAW = 101;
    public static final int MODE_ERASE = 102;
    public int mode = MODE_DRAW;
    public float size;
    public Spr image;
    public MBTexture normalTexture;
    public MBTexture pressedTexture;
    /**
     * Off-screen buffer from the canvas; after create, renders accumulate here.
     */
    public CustomColorFrameBuffer drawable;
    /**
     * Result of the first render in create.
     */
    public MBTexture drawableBinding;
    public RasterizationOp tint;

    public ModeHandle(OverlayHost overlay, MBTexture normalTexture, MBTexture pressedTexture, float size) {
        super(overlay);
        this.normalTexture = normalTexture;
        this.pressedTexture = pressedTexture;
        this.size = size;
    }

    @Override
    public boolean onDrag(ICanvasDrawable overlay, float deltaX, float deltaY, float x, float y, boolean pinching) {
        // The image is placed at the touch point, not moved by the deltas.
        this.image.setCenter(x, y);
        // Visible only for the render, so the sprite leaves its mark in the buffer alone; the last
        // argument is ignored.
        this.image.visible = true;
        this.slot.canvas.render(this.drawable, this.tint);
        this.image.visible = false;
        return true;
    }

    /**
     * clearFbo goes false only after the first render, so only that render runs with the op's
     * earlier clearFbo value over the grey clear colour. setMode then applies texture and blend,
     * and updateBrushes runs last, once the image exists.
     */
    @Override
    public void create() {
        super.create();
        this.tint = new RasterizationOp(this.slot.slotIndex, 1);
        this.tint.sectorSweep = new Eye.Params(new Rectangle(this.slot.canvas.unitRect));
        this.tint.setClearColor(0.5F, 0.5F, 0.5F);
        this.drawable = this.slot.canvas.createBuffer(this.tint);
        this.drawableBinding = this.slot.canvas.render(this.drawable, this.tint);
        this.tint.clearFbo = false;
        this.image = new Spr(this.mode == MODE_DRAW ? this.normalTexture : this.pressedTexture);
        this.image.setBounds(0.0F, 0.0F, this.size, this.size);
        this.image.setOriginCenter();
        this.handles.add(this.image);
        this.slot.add(this.image);
        this.image.visible = false;
        this.setMode(0.0F, this.mode);
        this.updateBrushes();
    }

    /**
     * Before create, image and tint are null, so only mode is stored; create calls this again to
     * apply it.
     */
    public void setMode(float opacity, int mode) {
        this.mode = mode;

        if (this.image != null) {
            this.image.setTexture(this.mode == MODE_DRAW ? this.normalTexture : this.pressedTexture);
        }

        // The texture tests for MODE_DRAW and the blend for MODE_ERASE, so any other mode shows
        // pressedTexture with the inverting blend.
        if (this.tint != null) {
            // the eraser uses plain alpha blending, other modes invert what lies beneath
            if (mode == MODE_ERASE) {
                this.tint.BLEND_SRC = GL20.GL_SRC_ALPHA;
                this.tint.BLEND_SRCA = GL20.GL_SRC_ALPHA;
                this.tint.BLEND_DST = GL20.GL_ONE_MINUS_SRC_ALPHA;
                this.tint.BLEND_DSTA = GL20.GL_ONE_MINUS_SRC_ALPHA;
            } else {
                this.tint.BLEND_SRC = GL20.GL_ONE_MINUS_DST_COLOR;
                this.tint.BLEND_SRCA = GL20.GL_ONE_MINUS_DST_COLOR;
                this.tint.BLEND_DST = GL20.GL_ONE;
                this.tint.BLEND_DSTA = GL20.GL_ONE;
            }
        }

    }

    /**
     * Buffer and textures are nulled after release, so a second call releases nothing.
     */
    @Override
    public void dispose() {
        if (this.drawable != null) {
            this.drawable.dispose();
        }
        this.drawable = null;
        this.drawableBinding = null;
        // Disposed once, whether the handle leaves its layer first or its artist goes.
        if (this.normalTexture != null) this.normalTexture.dispose();
        if (this.pressedTexture != null) this.pressedTexture.dispose();
        this.normalTexture = this.pressedTexture = null;
        super.dispose();
    }

    @Override
    public Disposable onExit() {
        // Clears the slot's sprites and its lastSprite before the parent's exit; with no slot only
        // the parent runs.
        if (this.slot != null) {
            this.slot.sprites.clear();
            this.slot.lastSprite = null;
        }
        return super.onExit();
    }
}
