package app.macros;

import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;

import app.render.ShaderProgram;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;

/**
 * An artist's overlay on the canvas's top layer: its sprites (created when it is put on the
 * layer) show while it has a target (the artist's picture or focused sprite) and hide when it
 * loses it, which the artist then hears of. Its handles keep their size on the screen whatever
 * the zoom. Drags on its sprites reach onDrag.
 */
public class OverlayArtist<D extends ShaderProgram> extends PaintArtist<D, Overlay> implements Overlay {
    public final OverlayHost parent;
    /** The sprite the overlay works on. */
    public Spr target;
    /** The sprites scaled with the camera's zoom, so they keep their size on the screen. */
    public final ArrayList<Spr> handles = new ArrayList<>();
    private float lastZoom;

    public OverlayArtist(OverlayHost parent) {
        super(null, null);
        this.parent = parent;
    }

    /** The top layer shows, for the target. */
    public void setTarget(ICanvasDrawable marker) {
        slot.active = true;
        target = (Spr) marker;
    }

    public void onFocus(ICanvasDrawable target) {
        setTarget(target);
    }

    /** The top layer hides; the parent loses its focus too. */
    public void onFocusLost() {
        if (slot != null) {
            slot.active = false;
            slot.lastSprite = null;
        }
        target = null;
        parent.onFocusLost();
    }

    /** By default the sprite moves by the drag. */
    public boolean onDrag(ICanvasDrawable item, float dx, float dy, float x, float y, boolean pinching) {
        if (item != null) item.translate(dx, dy);
        return true;
    }

    @Override
    public boolean dragMarker(ICanvasDrawable sprite, float dx, float dy, float x, float y, boolean pinching) {
        return onDrag(sprite, dx, dy, x, y, pinching);
    }

    /** Makes the overlay's sprites, once it is on its layer. */
    public void create() {
    }

    /** The handles take the camera's zoom as their scale. */
    public void updateBrushes() {
        for (Spr handle : handles) {
            handle.setScale(slot.canvas.uiCamera.zoom);
        }
    }

    /** Before the layer is drawn: the handles follow a change of zoom. */
    @Override
    public void applyClip() {
        float zoom = slot.canvas.uiCamera.zoom;
        if (zoom != lastZoom) {
            lastZoom = zoom;
            updateBrushes();
        }
    }

    /** An overlay takes no panel events: its parent does. */
    @Override
    public void buildPipeline() {
    }

    @Override
    public void onStart() {
        slot.active = false;
        super.onStart();
        create();
    }

    @Override
    public Disposable onExit() {
        if (slot != null) slot.active = false;
        return super.onExit();
    }

    /** The overlay is never the one asked to bind another overlay. */
    public final boolean checkAlpha() {
        return false;
    }
}
