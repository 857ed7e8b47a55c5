/*
 * Default behaviour for a tool bound to a Layer. It holds the owning layer, a drawer and an
 * optional overlay artist placed on the canvas overlay layer. The layer calls onAttachLayer, then
 * onPostAttach, and onDetachLayer when the tool is removed. Focus, move, transform, click and draw
 * hooks are defaults for subclasses to override. The overlay controller counts as bound while its
 * ownerLayer is non-null.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

import ru.obravo.editor.core.Layer;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.tools.Drawer;

public class ArtistInternal<T extends Drawer, OV extends OverlayArtist> implements Disposable {
    public Layer ownerLayer;
    public T drawer;
    public OV overlayController;


    public ArtistInternal(T startDrawer) {
        drawer = startDrawer;
    }

    public T onAttachLayer(Layer parent) {
        ownerLayer = parent;

        // A failed compile returns null but leaves drawer set, so callers must check the returned
        // value.
        if (drawer != null && !drawer.isCompiled()) {
            if (!drawer.compileShader())
                return null;
        }
        return drawer;
    }

    public void onPostAttach() {
    }

    public Disposable onDetachLayer() {
        // Detaching also unbinds a bound overlay artist from its layer and drops the reference.
        if (overlayController != null && overlayController.ownerLayer != null) {
            overlayController.ownerLayer.setArtist(null);
            overlayController = null;
        }

        ownerLayer = null;
        return this;
    }

    public boolean reqOverlayBind() {
        // True only when an overlay controller exists but is not yet on any layer.
        return overlayController != null && overlayController.ownerLayer == null;
    }

    public void onFocus(ICanvasDrawable target) {
        // The target is set before the overlay is bound, so the overlay's onFocus runs against the
        // new target.
        ownerLayer._layerTarget = target;
        if (reqOverlayBind() && ownerLayer.canvas.overlay._artist != overlayController)
            ownerLayer.canvas.overlay.setArtist(overlayController);

        if (overlayController != null) overlayController.onFocus(target);
    }

    public void onFocusLost() {
        // The overlay is notified only while bound and its layer is visible.
        if (overlayController != null && overlayController.ownerLayer != null && overlayController.ownerLayer._visible)
            overlayController.onFocusLost();
    }

    /**
     * @param target    current sprite
     * @param relatifeDeltaX delta
     * @param relatifeDeltaY delta
     * @param absoluteX      canvas x axpoint
     * @param absoluteY      canvas y point
     * @return if false stop attempts to translate sprite
     */
    public boolean onMoving(ICanvasDrawable target, float relatifeDeltaX, float relatifeDeltaY, float absoluteX, float absoluteY, boolean isMoveStart) {
        // By default the target moves by the relative deltas and further moves are always allowed.
        if (target != null) {
            target.translate(relatifeDeltaX, relatifeDeltaY);
        }
        return true;
    }

    public boolean onTransforming(float relateScaleX, float relateScaleY, float absScaleX, float absScaleY, float relateRotationRad) {
        return false;
    }

    public boolean onClick(ICanvasDrawable cd, float x, float y) {
        return false;
    }

    public void onStartTransforming() {
    }

    public void onStopTransforming() {
    }

    public void onStopMoving() {
    }

    public void onDrawBegins(SpriteBatch painter) {
    }

    public void onDrawEnds(SpriteBatch painter) {
    }

    @Override
    public void dispose() {
        // Disposing the artist also disposes the overlay and drawer; Drawer's reference count
        // decides whether its shader is freed.
        if (overlayController != null) {
            overlayController.dispose();
        }

        if (drawer != null)
            drawer.dispose();
    }
}
