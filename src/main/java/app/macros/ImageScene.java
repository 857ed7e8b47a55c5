package app.macros;

import app.callbacks.g6;
import app.callbacks.k5_2;
import app.callbacks.l5_2;
import app.callbacks.y5_2;

/**
 * Draws the bitmap that source produces for params, creating texture and renderer on first use and
 * reloading them after that.
 */
public final class ImageScene extends ImageArtist {

    public a2.a_2 params = new a2.a_2();
    public qh.e_2 source;

    public a2.d_2 renderer;
    public c2.a_2 texture;

    public ImageScene(oh.g image, th.g parent, qh.e_2 source) {
        super(image, parent);
        this.source = source;
    }

    @Override
    public final void buildPipeline() {
        super.buildPipeline();

        fc.i_2 firstEvents = new rc.e_2<>(ch.a_2.I, new k5_2(5));
        mc.e_2 firstObserver = new mc.e_2<>(new dh.d_2(5, this), kc.a_2.e, kc.a_2.c);
        firstEvents.e(firstObserver);

        fc.i_2 secondEvents = new rc.e_2<>(ch.a_2.I, new l5_2(5));
        mc.e_2 secondObserver = new mc.e_2<>(new k3.p_2(5, this), kc.a_2.e, kc.a_2.c);
        secondEvents.e(secondObserver);

        fc.i_2 thirdEvents = new rc.e_2<>(ch.a_2.I, new y5_2(4));
        mc.e_2 thirdObserver = new mc.e_2<>(new k0_2(this, 0), kc.a_2.e, kc.a_2.c);
        thirdEvents.e(thirdObserver);

        fc.i_2 fourthEvents = new rc.e_2<>(ch.a_2.I, new g6(3));
        mc.e_2 fourthObserver = new mc.e_2<>(new n3.d_2(6, this), kc.a_2.e, kc.a_2.c);
        fourthEvents.e(fourthObserver);

        // The four observers are registered together, so they are released with the scene and not
        // one at a time.
        disposables.e(new gc.c_2[]{firstObserver, secondObserver, thirdObserver, fourthObserver});
    }

    @Override
    public final void onAction(float value, int action, int options) {

        switch (action) {

            case 15:{
                // apply the packed value from options but keep params.d as it was
                float prev = params.d;
                a2.a_2.a(params, options);
                params.d = prev;
                updateTexture(257, params);
                break;
            }

            // Action 14 sets only params.d, while action 15 restores it, so neither action
            // overwrites the other's value.
            case 14:{
                params.d = value;
                updateTexture(12345,  params);
                break;
            }

            case 11:{
                ((oh.g) view).f.b = value;
                break;
            }
            case 12:{
                ((oh.g) view).f.a = value;
                break;
            }
            default:{
                super.onAction(value, action, options);
            }
        }
    }

    @Override
    public final void loadBase(eh.g context){
        super.loadBase(context);
    }

    /**
     * source.h must run first so that source.g() returns the bitmap for these params. The first
     * call creates texture and renderer and installs the renderer on the view. Later calls reuse
     * both and only reload.
     */
    public final void updateTexture(int filter, a2.a_2 params){
        source.h(filter, params);
        if (renderer==null){
            texture = new c2.a_2(source.g(),false);
            renderer = new a2.d_2(texture);
            ((oh.g) view).k = renderer;
        } else {
            // swap in the new bitmap and reload the existing texture
            texture.g = (texture.f = source.g()).getWidth();
            texture.h = texture.f.getHeight();
            a2.l_2 current = renderer;
            if (texture != null) {
                current.i = texture;
            }
            current.I(current.i);
        }
    }

    @Override
    public final void dispose(){
        // The renderer is cleared after release, so a later updateTexture builds a new one and
        // does not reload a released renderer.
        if(renderer!=null) renderer.a();
        renderer = null;
        super.dispose();
    }

    @Override
    public final lh.a_2 load(eh.g context) {
        // Only the base loading runs, and callers always get null.
        super.loadBase(context);
        return null;
    }
}
