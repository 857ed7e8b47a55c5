/*
 * A brush artist over a TwoImageDrawer whose overlay controller is a LinearBrushOv, built from the
 * brush and eraser texture paths and the default size. The end of a movement goes only to that
 * controller, not to the superclass handler.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.MBTexture;

import ru.obravo.editor.core.tools.artists.overlays.BrushOv;
import ru.obravo.editor.core.tools.artists.overlays.LinearBrushOv;
import ru.obravo.editor.core.tools.drawers.TwoImageDrawer;
import ru.obravo.editor.data.SLBox;

public class LinearBrush extends BrushArtist<TwoImageDrawer> {

    public LinearBrush(TwoImageDrawer drawer, SLBox box, float defBrushSize, String brushTexture, String eraserTexture) {
        super(drawer, box, defBrushSize, brushTexture, eraserTexture);
    }

    @Override
    protected BrushOv genOverlayController() {
        // Each call wraps the two paths in new MBTexture instances and passes null as the first
        // argument.
        return new LinearBrushOv(null, this, new MBTexture(brushTexture), new MBTexture(eraserTexture), defBrushSize);
    }

    @Override
    public void onStopMoving() {
        overlayController.onStopMoving();
    }
}
