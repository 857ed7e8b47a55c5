package app.macros;

import app.callbacks.n5_2;
import app.callbacks.o5_2;
import app.callbacks.p5_2;

public final class UndoBrushScene extends BrushScene {


    public UndoBrushScene(th.g parent) {
        super(parent);
    }
    @Override
    public final void onStart() {
        super.onStart();
        // A clone is stored because the strokes edit mesh.l in place, and this first entry lets
        // the first stroke be undone.
        history.add(mesh.l.clone());
    }

    @Override
    public final void onStroke() {
        // The state after every stroke is stored, then the undo and redo flags are broadcast with
        // the same checks SnapshotTask uses.
        history.add(mesh.l.clone());
        ch.a_2.H.d(new hh.d_2(3, null, 0, history.d>history.f, history.d<history.e));
    }

    @Override
    public final void buildPipeline() {
        super.buildPipeline();

        rc.e_2 filtered = new rc.e_2<>(ch.a_2.H, new n5_2(6));
        rc.g mapped = new rc.g<>(filtered, new o5_2(5));
        fc.i_2 events = new rc.g<>(mapped, new p5_2(6));
        mc.e_2 observer = new mc.e_2<>(new com.yandex.mobile.ads.exo.offline.i_2(2, this), kc.a_2.e, kc.a_2.c);
        events.e(observer);
        disposables.e(new gc.c_2[]{observer});
    }

}
