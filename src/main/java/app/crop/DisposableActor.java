/*
 * Overlay artist holding one optional sprite: after the parent load the sprite, if set, is added
 * to the slot, and load returns null.
 */
package app.crop;

import com.badlogic.gdx.graphics.g2d.Spr;

import app.macros.OverlayArtist;
import app.macros.OverlayHost;
import app.map.gesture.LayerSlot;
import app.render.ShaderProgram;

public final class DisposableActor extends OverlayArtist<ShaderProgram> {
    public Spr image;

    public DisposableActor(OverlayHost overlay) {
        super(overlay);
    }

    @Override
    public final ShaderProgram load(LayerSlot layerSlot) {
        super.load(layerSlot);
        if (this.image != null) {
            this.slot.add(this.image);
        }

        return null;
    }
}
