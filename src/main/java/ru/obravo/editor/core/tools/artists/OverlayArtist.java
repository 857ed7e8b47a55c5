/*
 * Artist for an overlay layer that is tied to a parent artist. The layer stays hidden after attach
 * and on detach, and is shown on focus, when the target is kept as a Spr. Losing focus hides the
 * layer, clears its target and forwards the loss to the parent. prepareLayer watches the camera
 * zoom and, when it changes, rescales every sprite in antiCamZoomEntities to the new zoom. Slider
 * updates are blocked by a final empty method, and reqOverlayBind always returns false.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.tools.Drawer;

public class OverlayArtist<T extends Drawer> extends ArtistInternal<T, OverlayArtist> {

    protected Artist parent;

    protected Spr realTarget;
    private float lastZoom;

    public OverlayArtist(T drawer, Artist parent) {
        super(drawer);
        this.parent = parent;
    }

    @Override
    public void onFocus(ICanvasDrawable target) {
        ownerLayer._visible = true;
        // The target must be a Spr, otherwise the cast throws.
        realTarget = (Spr) target;
    }

    @Override
    public void onFocusLost() {
        ownerLayer._visible = false;
        ownerLayer._layerTarget = null;
        realTarget = null;
        parent.onFocusLost();
    }

    @Override
    public void onPostAttach() {
        ownerLayer._visible = false;
        super.onPostAttach();
    }

    @Override
    public Disposable onDetachLayer() {
        ownerLayer._visible = false;
        return super.onDetachLayer();
    }

    public void prepareLayer() {
        // lastZoom starts at 0, so the first call with a nonzero zoom always triggers a rescale.
        if (ownerLayer.canvas.cam.zoom != lastZoom) {
            lastZoom = ownerLayer.canvas.cam.zoom;
            onCamZoomUpdated();
        }
    }

    protected ArrayList<Spr> antiCamZoomEntities = new ArrayList<>();

    protected void onCamZoomUpdated() {
        for (Spr spr : antiCamZoomEntities) {
            // Each sprite's scale is set equal to the zoom, for example zoom 2 gives scale 2.
            spr.setScale(ownerLayer.canvas.cam.zoom);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    // forbiden
    protected final void onUpdateStateGl(int action, float sliderPercent, int extended) {
    }


    @Override
    public final boolean reqOverlayBind() {
        return false;
    }
}
