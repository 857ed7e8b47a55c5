package app.macros;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import app.map.gesture.CanvasEnv;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;

/**
 * The sticker artist's overlay: the focused sticker moves with a drag and scales and turns with a
 * pinch (relative to its scale and angle when the pinch began); each finished move is recorded as
 * a canvas state. (The handle icons of the old SpriteOv are not drawn; atlas, the sticker artist's
 * sticker_border_ov.atlas, holds them.)
 */
public class StickerOverlay extends OverlayArtist {
    private float originScale = 1f;
    private float originalRotation = 0f;
    public TextureAtlas atlas;

    public StickerOverlay(StickerArtist parent, TextureAtlas atlas) {
        super(parent);
        this.atlas = atlas;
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
