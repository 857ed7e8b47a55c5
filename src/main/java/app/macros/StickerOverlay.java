package app.macros;

import app.map.gesture.CanvasEnv;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;

/**
 * The sticker artist's overlay: the focused sticker moves with a drag and scales and turns with a
 * pinch (relative to its scale and angle when the pinch began); each finished move is recorded as
 * a canvas state. (The handle icons of the old SpriteOv are not drawn.)
 */
public class StickerOverlay extends OverlayArtist {
    private float originScale = 1f;
    private float originalRotation = 0f;

    public StickerOverlay(StickerArtist parent) {
        super(parent);
    }

    @Override
    public boolean onDrag(ICanvasDrawable item, float dx, float dy, float x, float y, boolean pinching) {
        if (target == null) return false;
        if (dx != 0 || dy != 0) target.translate(dx, dy);
        return true;
    }

    @Override
    public void beginDrag() {
        if (target == null) return;
        originScale = target.getScaleX();
        originalRotation = target.getRotation();
    }

    /** The pinch's scale is the ratio of the first span to the current one: 2 halves the sticker. */
    @Override
    public boolean pinchMarker(float scale, float angle, float x, float y, float scaleChange) {
        if (target == null) return false;
        target.setScale(originScale / scale);
        target.setRotation(originalRotation + angle);
        return true;
    }

    @Override
    public void endPan() {
        if (slot != null && slot.canvas instanceof CanvasEnv) ((CanvasEnv) slot.canvas).saveState(null);
    }
}
