package app.macros;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;

/**
 * What a canvas layer's artist answers to (LayerSlot.effect): the focus on one of the layer's
 * sprites and the gestures on it, as PanZoomController reports them.
 */
public interface MarkerRenderer {
    /** A sprite of the layer got the focus. */
    void attach(ICanvasDrawable sprite);

    /** The layer's sprite lost the focus. */
    void release();

    /** A two-finger gesture starts. */
    void beginDrag();

    /** Pinch: scale and rotation (degrees) at the screen point, scaleChange since the last move; true keeps it from flinging. */
    boolean pinchMarker(float scale, float angle, float x, float y, float scaleChange);

    /** Drag by (dx, dy) in canvas units at the screen point; false lets the camera pan instead. */
    boolean dragMarker(ICanvasDrawable sprite, float dx, float dy, float x, float y, boolean pinching);

    /** A tap at the screen point; true when the artist took it. */
    boolean moveMarker(ICanvasDrawable sprite, float x, float y);

    /** A pan ended. */
    void endPan();
}
