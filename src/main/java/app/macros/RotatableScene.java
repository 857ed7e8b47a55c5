package app.macros;

import android.opengl.GLES20;

import androidx.lifecycle.c0_2;

import app.callbacks.c6_2;

/**
 * Combines 90 degree steps (angle) with a free rotation, computes the zoom that keeps the rotated
 * sprite filling the view, and computes a scissor clip.
 */
public final class RotatableScene extends PaintArtist<lh.a_2, Overlay> {

    public f2.f_2 clip;

    public float zoom = 1f, scale=1f, rotation = 0f;
    public boolean flipped = false;
    /**
     * Starts at -90 so the first action 7 lands on 0. The cycle is 0, 90, 180, 270, then back to
     * 0.
     */
    public float angle = -90f;
    public boolean scissorOff = false;
    public b2.c_2 sprite;


    public RotatableScene(th.g parent) {
        super(null, parent);
    }


    @Override
    public final void buildPipeline() {
        super.buildPipeline();
        fc.i_2 events = new rc.e_2<>(ch.a_2.I, new c6_2(4));
        mc.e_2 observer = new mc.e_2<>(new y3.h_2(this), kc.a_2.e, kc.a_2.c);
        events.e(observer);
        disposables.d(observer);
    }

    @Override
    public final void attachDrawer() {

        kh.b_2 request = new kh.b_2(0, 4);
        // At 90 and 270 degrees width and height swap, so the drawer bounds match the turned
        // sprite.
        float w = flipped ? sprite.m : sprite.l;
        float h = flipped ? sprite.l : sprite.m;
        kh.a_2.a_3 drawer = new kh.a_2.a_3(zoom, node.e.m.t, new f2.f_2(0f, 0f, w, h));
        request.c = drawer;

        // The pivot uses the unswapped size, so it stays at the sprite centre for every angle.
        drawer.a = new f2.h_2(sprite.l/2f, sprite.m/2f);

        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        clip = null;
        // While scissorOff is set, applyClip returns without enabling the scissor.
        scissorOff = true;

        node.e.E(request);
    }

    @Override
    public final void stop(){
        node.e.D();
        super.stop();
    }

    @Override
    public final void onAction(float value, int action, int options) {
        switch (action){
            case 7:{
                float newAngle = angle + 90f;
                angle = (newAngle==360f) ? 0f : newAngle;
                // Only at 90 and 270 degrees do the sprite's sides trade places on screen.
                flipped = (angle==90f || angle==270f);

                float tRot = this.rotation + angle;

                float sw = flipped ? sprite.l : sprite.m;
                float sh = flipped ? sprite.m : sprite.l;
                // Scales by the side that exceeds its c0_2.c bound by more. For example, sh 2000
                // against c 1000 exceeds it by 1000, sw 1500 against d 1000 exceeds it by 500, so
                // scale is 2.
                if( (sh-c0_2.c.c) > (sw-c0_2.c.d) ){
                    scale = sh / c0_2.c.c;

                } else {
                    scale = sw / c0_2.c.d;
                }

                 node.e.I(scale, tRot + angle);
                float vw = sh/scale;
                float vh = sw/scale;

                // centre the visible region on the screen
                clip = new f2.f_2((sh>sw? 0 : (int)((c0_2.c.c-vw)/2f)),
                        (sw>sh? 0 : (int)((c0_2.c.d-vh)/2f)), (int)vw, (int)vh);

                 // applyRotation must run before the next line because it sets the zoom used
                 // there.
                 applyRotation(-rotation);

                node.e.I(scale/zoom, -rotation + angle);

                break;
            }
            case 10:{
                rotation = value;

                 // Recomputes zoom for the new free rotation before the view scale is divided by
                 // it.
                 applyRotation(-value);

                 node.e.I(scale/zoom, -rotation + angle);

                break;
            }
        }
    }

    /**
     * Sets zoom from the distance between sprite corners before and after rotating by angle. A
     * side of 0 gives zoom 1, and a side of half the sprite size gives zoom 2. The sprite is
     * always left at rotation 0.
     */
    public final void applyRotation(float angle) {

        // Resets the sprite so the first corner reading is taken unrotated.
        sprite.J(1);
        sprite.I(0);

        float x1, y1, x2, y2, x3, y3, d, d1, d2;

        // zoom needed to keep the image filling the view after it is rotated by angle
        if(sprite.m > sprite.l) {
             x1 = sprite.w()[5];
             y1 = sprite.w()[6];

             sprite.I(angle);

            x2 = sprite.w()[0];
            y2 = sprite.w()[1];
            x3 = sprite.w()[5];
            y3 = sprite.w()[6];

             sprite.I(0);

            d1 = (float) Math.sqrt( (y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2));
            d = (x3 - x2) * (x1 - x2);
            d = f2.g.b(y3, y2, y1 - y2, d);
            d = d / d1;
            d2 = (float) Math.sqrt( (y3 - y2) * (y3 - y2) + (x3 - x2) * (x3 - x2));

            float side = d1 * (float) Math.sqrt(1.0 - Math.pow( d/d2 ,2.0));
            zoom = (Math.abs(side) + sprite.l / 2f) / (sprite.l / 2f);
        } else {
             x1 = sprite.w()[0];
             y1 = sprite.w()[1];

             sprite.I(angle);

            x2 = sprite.w()[15];
            y2 = sprite.w()[16];
            x3 = sprite.w()[0];
            y3 = sprite.w()[1];

             sprite.I(0);

            d1 = (float) Math.sqrt( (y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2));
            d = (x3 - x2) * (x1 - x2);
            d = f2.g.b(y3, y2, y1 - y2, d);
            d = d / d1;
            d2 = (float) Math.sqrt( (y3 - y2) * (y3 - y2) + (x3 - x2) * (x3 - x2));

            float side = d1 * (float) Math.sqrt(1.0 - Math.pow( d/d2 ,2.0));
            zoom = (Math.abs(side) + sprite.m / 2f) / (sprite.m / 2f);
        }
    }

    @Override
    public final lh.a_2 load(eh.g base) {
        lh.a_2 root = super.load(base);
        node.e.D();
        node.e.b = true;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The sprite is set here, so attachDrawer and onAction need load to have run first.
        sprite = (b2.c_2) node.h;
        return root;
    }

    @Override
    public final h2.c_2 onExit() {
        // Undoes the flag set in load and leaves no scissor enabled.
        node.e.b = false;
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        super.onExit();
        return this;
    }

    @Override
    public final void applyClip(){
        if(clip ==null || node==null || scissorOff) return;
        // The values are rounded first. A width of -100.4 becomes -100, then b moves left by 100
        // and the width becomes 100.
        clip.b = Math.round(clip.b);
        clip.c = Math.round(clip.c);
        clip.d = Math.round(clip.d);
        clip.e = Math.round(clip.e);
        // a negative size moves the origin to the opposite edge
        if(clip.d<0) {clip.b -= (clip.d=-clip.d);}
        if(clip.e<0) {clip.c -= (clip.e=-clip.e);}

        // A rectangle under one pixel in either size is skipped.
        if(clip.d < 1 || clip.e < 1) return;

        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor((int)clip.b, (int)clip.c, (int)clip.d, (int)clip.e);
    }

    @Override
    public final void drawOverlay(b2.d_2 canvas) {
        canvas.u();
        // Disabled after the overlay is drawn, so the clip does not cut the following draws.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }
}
