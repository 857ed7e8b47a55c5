package app.macros;

import app.callbacks.n5_2;

public final class ZoomScene extends PaintArtist<lh.a_2, nh.c_2> {

    public ZoomScene(th.g root) {
        super(null, root);
        // The overlay is created here, because onStart and onAction use it.
        overlay = new nh.c_2(this, ch.a_2.N);
    }

    @Override
    public final void onStart() {
        super.onStart();

        eh.a_2 view = node.e;
        view.b = true;
        view.D();
        // Starts 1.1 times closer than the current node.e.m.m.
        node.e.I(node.e.m.m * 1.1f, 0f);
        // Applies the free ratio 1.01 through option 201, which also sets overlay.q.
        onAction(1.01f, 7, 201);
    }

    @Override
    public final void buildPipeline() {
       super.buildPipeline();
        fc.i_2 events = new rc.e_2<>(ch.a_2.I, new n5_2(5));
        mc.e_2 observer = new mc.e_2<>(new ActionConsumer(this, 0), kc.a_2.e, kc.a_2.c);
        events.e(observer);
        disposables.d(observer);
    }

    @Override
    public final void attachDrawer() {
        kh.b_2 request = new kh.b_2(node.i, 1);
        request.c = new kh.a_2.a_3(overlay.n.k());
        node.e.E(request);
    }

    @Override
    public final void stop(){
        node.e.D();
        super.stop();
    }


    @Override
    public final h2.c_2 onExit() {
        // Resets the flag that onStart set on the view.
        node.e.b = false;
        super.onExit();
        return this;
    }


    @Override
    public final void onAction(float value, int action, int options) {
        switch (action){
            case 7:{
                // Option 201 takes the ratio from value and sets q. Option 202 takes it from the
                // image bounds, so 400 by 300 gives 1.333. Other options take value with q
                // cleared.
                switch (options){
                    case 201: {
                        overlay.setAspectRatio(value);
                        overlay.q = true;
                        break;
                    }
                    case 202: {
                        // use the aspect ratio of the image bounds
                        f2.f_2 bounds = node.h.k();
                        overlay.setAspectRatio(bounds.d/bounds.e);
                        overlay.q = false;
                        break;
                    }
                    default: {
                        overlay.setAspectRatio(value);
                        overlay.q = false;
                        break;
                    }
                }
                break;
            }
        }
    }


}
