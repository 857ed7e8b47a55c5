package app.macros;

import app.artist.Artist;
import app.crop.ModeHandle;
import app.crop.ShapeHandle;
import gl.CountedTexture;
import app.input.Gesture;
import app.layers.Node;
import app.map.gesture.LayerSlot;
import app.shaders.ShapeInfo;

/**
 * Delegates touch, gesture and detach handling to its ModeHandle. The handle is marked filled on
 * construction.
 */
public class ShapeBrush extends ImageArtist<ShapeInfo> {
    public ShapeBrush(ShapeInfo info, Node layer) {
        super(info, layer);
        ((ShapeHandle) this.handle).filled = true;
    }

    @Override
    public final void detach() {
        ((ModeHandle) this.handle).detach();
    }

    @Override
    public final boolean touch(float x, float y, float x1, float y1, float pressure) {
        return ((ModeHandle) this.handle).touch(x, y, x1, y1, pressure);
    }

    @Override
    public final void handleEvent(float value, int action, int code) {
        super.handleEvent(value, action, code);
        // Action 7 disables the slot when code is 201 and enables it for any other code.
        if (action == 7) {
            if (((ModeHandle) this.handle).slot != null) {
                ((ModeHandle) this.handle).slot.active = code != 201;
            }
        }

    }

    @Override
    public final ModeHandle createDrawer() {
        // Each call creates fresh counted textures for the texture and mask paths.
        return new ShapeHandle(this, new CountedTexture(this.texturePath), new CountedTexture(this.maskPath), this.scale);
    }

    @Override
    public boolean onGesture(Gesture gesture, float x, float y) {
        return ((ModeHandle) this.handle).onGesture(gesture, x, y);
    }

    @Override
    public Artist reset() {
        // Reactivates a slot that action 7 may have disabled, before the base reset runs.
        if (this.handle != null) {
            LayerSlot slot = ((ModeHandle) this.handle).slot;
            if (slot != null) {
                slot.active = true;
            }
        }

        super.reset();
        return this;
    }

}
