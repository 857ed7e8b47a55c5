package app.macros;

import com.badlogic.gdx.utils.Disposable;

import app.map.gesture.LayerSlot;
import app.render.ShaderProgram;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.data.Node;

/**
 * An artist whose sprites can be picked on its layer: the picked sprite gets the focus (attach),
 * and the artist's overlay (child), put on the canvas's top layer while a sprite has the focus,
 * shows and transforms it. The canvas's gestures reach the artist as onDrag (a move), pinchMarker
 * (scale and turn), acceptTouch (a tap) and endPan (the end of a move).
 */
public abstract class LayerArtist<D extends ShaderProgram, OV extends Overlay> extends PaintArtist<D, OV> implements OverlayHost {
    /** The overlay that shows the focused sprite; null once the artist has left its layer. */
    public OverlayArtist child;
    /** The node the artist was last set up with. */
    public Node effect;

    public LayerArtist(D shader, Node node) {
        super(shader, node);
        this.effect = node;
    }

    /** Takes a node's settings (a sticker's picture, for the sticker artist). */
    public void setEffect(Node effect) {
        this.effect = effect;
    }

    /** True while the overlay exists but is on no layer. */
    public boolean checkAlpha() {
        return child != null && child.slot == null;
    }

    /** The sprite gets the focus; the overlay goes on the top layer and shows it. */
    public void onFocus(ICanvasDrawable item) {
        slot.lastSprite = item;
        LayerSlot top = slot.canvas.primaryLayer;
        if (checkAlpha() && top.effect != child) top.setEffect(child);
        if (child != null) child.onFocus(item);
    }

    /** The overlay hides, while it is shown. */
    public void onFocusLost() {
        if (child != null && child.slot != null && child.slot.active) child.onFocusLost();
    }

    /** A move on the focused sprite; the overlay transforms it. */
    public boolean onDrag(ICanvasDrawable item, float dx, float dy, float x, float y, boolean pinching) {
        return child == null || child.onDrag(item, dx, dy, x, y, pinching);
    }

    /** A tap on a sprite of the layer. */
    public boolean acceptTouch(ICanvasDrawable item, float x, float y) {
        return false;
    }

    @Override
    public void attach(ICanvasDrawable sprite) {
        onFocus(sprite);
    }

    @Override
    public void release() {
        onFocusLost();
    }

    @Override
    public boolean dragMarker(ICanvasDrawable sprite, float dx, float dy, float x, float y, boolean pinching) {
        return onDrag(sprite, dx, dy, x, y, pinching);
    }

    @Override
    public boolean pinchMarker(float scale, float angle, float x, float y, float scaleChange) {
        return child != null && child.pinchMarker(scale, angle, x, y, scaleChange);
    }

    @Override
    public void beginDrag() {
        if (child != null) child.beginDrag();
    }

    @Override
    public boolean moveMarker(ICanvasDrawable sprite, float x, float y) {
        return acceptTouch(sprite, x, y);
    }

    @Override
    public void endPan() {
        if (child != null) child.endPan();
    }

    /** Leaving the layer also takes the overlay off the top layer. */
    @Override
    public Disposable onExit() {
        if (child != null && child.slot != null) {
            child.slot.setEffect(null);
            child = null;
        }
        return super.onExit();
    }

    @Override
    public void dispose() {
        if (child != null) child.dispose();
        super.dispose();
    }
}
