/*
 * Artist that works on a whole layer through its first child rather than a picked sprite. It adds
 * POWER and VEC3 subscriptions: POWER sets argVec1's alpha and VEC3 its red, green and blue. After
 * post-attach setup it focuses that target and emits INITIALIZED carrying launchBox. Accepting
 * rasterizes only this layer.
 */
package ru.obravo.editor.core.tools.artists;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.Event;
import ru.obravo.editor.core.Layer;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;

public class BgArtist<D extends Drawer, OV extends OverlayArtist> extends Artist<D, OV> {
    protected RasterizationOp op;

    public BgArtist(D mrDrawer, SLBox launchBox) {
        super(mrDrawer, launchBox);
    }

    public BgArtist(SLBox launchBox) {
        super(launchBox);
    }

    @Override
    public D onAttachLayer(Layer parent) {
        D shad = super.onAttachLayer(parent);
        // The layer must have at least one child, or get(0) throws.
        ownerLayer._layerTarget = ownerLayer.childs.get(0);
        return shad;
    }

    @Override
    protected void connect() {
        super.connect();
        disposables.addAll(GlTalkyActivity.actions.filter(a -> a.a == Actions.Type.POWER)
                        .subscribe(this::onAction),
                GlTalkyActivity.actions.filter(a -> a.a == Actions.Type.VEC3)
                        .subscribe(this::onAction));
    }

    @Override
    public void onUpdateStateGl(int type, float value, int extVal) {
        // Updates are dropped while no compiled drawer exists.
        if (drawer == null) return;
        if (type == Actions.Type.POWER.ordinal()) {
            drawer.argVec1.a = value;
        }
    }

    @Override
    protected void onUpdateStateGl(int type, float value, float vecX, float vecY, float vecZ, int extVal) {
        if (drawer == null) return;
        if (type == Actions.Type.VEC3.ordinal()) {
            drawer.argVec1.r = vecX;
            drawer.argVec1.g = vecY;
            drawer.argVec1.b = vecZ;
        }
    }

    @Override
    public void onPostAttach() {
        super.onPostAttach();
        onFocus(ownerLayer._layerTarget);
        GlTalkyActivity.artist.onNext(new Event<>(-1, launchBox, Event.INITIALIZED));
    }

    @Override
    protected void onAcceptAction() {
        // The options are created once, covering only this layer, and reused on later accepts.
        if (op == null)
            op = new RasterizationOp(ownerLayer.id, 1);
        ownerLayer.canvas.completeCanvas(op);
    }

    @Override
    public void onFocusLost() {
    }
}
