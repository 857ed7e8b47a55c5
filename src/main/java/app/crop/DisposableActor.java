package app.crop;

import app.macros.OverlayArtist;
import app.macros.OverlayHost;
import app.map.gesture.LayerSlot;
import app.render.ShaderProgram;

public final class DisposableActor extends OverlayArtist<ShaderProgram> {
    public b2.b_2 image;

    public DisposableActor(OverlayHost overlay) {
        super(overlay);
    }

    @Override
    public final ShaderProgram attach(LayerSlot layerSlot) {
        // image is added only if it was assigned before attach, and this returns null whatever
        // super.attach gives.
        super.attach(layerSlot);
        if (this.image != null) {
            this.scene.add(this.image);
        }

        return null;
    }
}
