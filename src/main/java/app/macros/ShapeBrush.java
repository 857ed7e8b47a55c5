/*
 * A filled-shape artist. It creates a ShapeHandle drawer from its texture and mask and forwards
 * pan, pinch and move gestures to that overlay. Action 7 switches the overlay's slot on or off,
 * and reset switches it back on.
 */
package app.macros;

import com.badlogic.gdx.graphics.MBTexture;

import app.crop.ModeHandle;
import app.crop.ShapeHandle;
import app.map.gesture.LayerSlot;
import app.shaders.ColorShader;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.data.Node;

public class ShapeBrush extends ImageArtist<ColorShader> {
    public ShapeBrush(ColorShader info, Node layer) {
        // The overlay must already be a ShapeHandle when the base constructor returns, or the cast
        // on the next line throws.
        super(info, layer);
        ((ShapeHandle) this.overlay).filled = true;
    }

    @Override
    public final void endPan() {
        this.overlay.endPan();
    }

    @Override
    public final boolean pinchMarker(float x, float y, float x1, float y1, float pressure) {
        return this.overlay.pinchMarker(x, y, x1, y1, pressure);
    }

    @Override
    public void onAction(float value, int action, int code) {
        super.onAction(value, action, code);
        if (action == 7) {
            if (this.overlay.slot != null) {
                // Code 201 turns the slot off; any other code under action 7 turns it on.
                this.overlay.slot.active = code != 201;
            }
        }

    }

    @Override
    public final ModeHandle createDrawer() {
        return new ShapeHandle(this, new MBTexture(this.texturePath), new MBTexture(this.maskPath), this.scale);
    }

    @Override
    public boolean moveMarker(ICanvasDrawable sprite, float x, float y) {
        return this.overlay.moveMarker(sprite, x, y);
    }

    @Override
    public PaintArtist reset() {
        if (this.overlay != null) {
            LayerSlot slot = this.overlay.slot;
            if (slot != null) {
                // Re-enables a slot that action 7 with code 201 left off.
                slot.active = true;
            }
        }

        super.reset();
        return this;
    }

}
