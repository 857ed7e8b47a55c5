package app.crop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import app.macros.OverlayHost;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;

/**
 * The stamp's handle (old StampBrushOv): a ring shows where the stamp goes; a tap moves it there
 * (and stamps, when filled), a move drags it, a pinch sizes it between 0.8 and 2 times.
 */
public class ShapeHandle extends ModeHandle {
    private static final int MAX_ANIM_STEPS = 10;
    public Spr brushUI, brushUiAnimFade;
    /** A tap stamps the brush into the mask. */
    public boolean filled = false;
    private float originalBrushScale = 1f;
    private int steps = MAX_ANIM_STEPS;
    private float dAnim = 0.1f;
    private boolean animRunning = false;
    private float pinchScale = 1f, originScale = 1f;

    public ShapeHandle(OverlayHost overlay, MBTexture normalTexture, MBTexture pressedTexture, float size) {
        super(overlay, normalTexture, pressedTexture, size);
    }

    /** The ring sprites are made before the mask, so they come first on the layer. */
    @Override
    public void create() {
        brushUI = new Spr(new MBTexture("stampui.png"), new Rectangle(0, 0, size, size));
        brushUI.visible = false;
        handles.add(brushUI);
        brushUiAnimFade = new Spr(new MBTexture("stampui_anim.png"), new Rectangle(0, 0, size, size));
        brushUiAnimFade.visible = false;
        handles.add(brushUiAnimFade);
        slot.add(brushUI);
        slot.add(brushUiAnimFade);
        // Touches go to the picture's layer (its artist forwards them), not to this one.
        slot.dirty = false;
        super.create();
        brushUI.visible = mode == MODE_DRAW;
        Rectangle sector = slot.canvas.uiCamera.getCamSector();
        setBrushPosition(sector.x, sector.y);
    }

    @Override
    public boolean moveMarker(ICanvasDrawable sprite, float x, float y) {
        setBrushPosition(x, y);
        onClickedAnim();
        if (filled) render();
        return true;
    }

    @Override
    public boolean onDrag(ICanvasDrawable overlay, float deltaX, float deltaY, float x, float y, boolean pinching) {
        setBrushPosition(x, y);
        return true;
    }

    private void setBrushPosition(float x, float y) {
        brushUI.setCenter(x, y);
        brushUiAnimFade.setCenter(x, y);
        image.setCenter(x, y);
    }

    protected void onClickedAnim() {
        if (!animRunning) originalBrushScale = brushUI.getScaleX();
        // Ten equal steps of the current scale.
        dAnim = brushUI.getScaleX() / MAX_ANIM_STEPS;
        steps = MAX_ANIM_STEPS;
        animRunning = true;
        brushUiAnimFade.visible = true;
    }

    /** The ring and the stamp keep their size on the screen, times the pinched size. */
    @Override
    public void updateBrushes() {
        for (Spr handle : handles) {
            handle.setScale(slot.canvas.uiCamera.zoom / originScale);
        }
    }

    /** The pinched size, kept between 0.8 and 2; endPan takes it. */
    @Override
    public boolean pinchMarker(float scale, float angle, float x, float y, float scaleChange) {
        pinchScale = originScale * scale;
        if (pinchScale < 0.8f) pinchScale = 0.8f;
        else if (pinchScale > 2.0f) pinchScale = 2.0f;
        brushUI.setScale(slot.canvas.uiCamera.zoom / pinchScale);
        return true;
    }

    @Override
    public void endPan() {
        originScale = pinchScale;
        updateBrushes();
    }

    /** The tap's ring grows back to the ring's size, a step a frame. */
    @Override
    public void applyClip() {
        super.applyClip();
        if (!animRunning) return;
        steps--;
        float next = brushUI.getScaleX() - steps * dAnim;
        if (steps <= 0 || next >= brushUI.getScaleX()) {
            brushUiAnimFade.setScale(originalBrushScale);
            animRunning = false;
            brushUiAnimFade.visible = false;
            return;
        }
        brushUiAnimFade.setScale(next);
        Gdx.graphics.requestRendering();
    }

    @Override
    public Disposable onExit() {
        if (slot != null) slot.dirty = true;
        return super.onExit();
    }

    @Override
    public void dispose() {
        if (brushUI != null) brushUI.getTexture().dispose();
        if (brushUiAnimFade != null) brushUiAnimFade.getTexture().dispose();
        brushUI = brushUiAnimFade = null;
        super.dispose();
    }

    /** Only the stamp is drawn into the mask. */
    protected void render() {
        boolean ring = brushUI.visible, fade = brushUiAnimFade.visible;
        brushUI.visible = false;
        brushUiAnimFade.visible = false;
        image.visible = true;
        slot.canvas.render(drawable, tint);
        image.visible = false;
        brushUI.visible = ring;
        brushUiAnimFade.visible = fade;
    }
}
