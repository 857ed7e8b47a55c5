/*
 * Shows the slot's picture turned in 90 degree steps plus a free angle, fitted to the screen and
 * clipped to its visible region. load resets the canvas and takes the last sprite. onStart
 * triggers the first step, and onAction recomputes the fit scale, the clip and the extra zoom that
 * keeps a rotated picture filling the view. applyClip sets the GL scissor from clip until
 * attachDrawer turns clipping off and builds a render request in the turned frame. drawOverlay
 * flushes and disables the scissor again.
 */
package app.macros;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

import app.map.gesture.LayerSlot;
import app.render.ShaderProgram;
import notifier.ChangeNotifier;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.Node;

public final class RotatableScene extends PaintArtist<ShaderProgram, Overlay> {

    /**
     * Screen rectangle for the scissor, centred in the screen by action 7; null after
     * attachDrawer.
     */
    public Rectangle clip;

    /**
     * zoom is the extra factor from applyRotation; scale makes the picture fit the screen;
     * rotation is the free angle in degrees.
     */
    public float zoom = 1f, scale=1f, rotation = 0f;
    /**
     * True at 90 and 270 degrees, when width and height trade places.
     */
    public boolean flipped = false;
    /**
     * Starts at -90 so the first step in onStart lands on 0.
     */
    public float angle = -90f;
    /**
     * Once true, applyClip does nothing.
     */
    public boolean scissorOff = false;
    /**
     * Set in load; onAction, applyRotation and attachDrawer all read it, so they depend on load
     * having run.
     */
    public Spr sprite;


    public RotatableScene(Node parent) {
        super(null, parent);
    }


    @Override
    public final void buildPipeline() {
        // Only MODE events are subscribed here.
        super.buildPipeline();
        // The 90 degree step (MODE, type 8) reaches onAction; the free rotation comes as POWER.
        disposables.add(ChangeNotifier.events.ofType(EditorEvent.class).filter(event -> event.type == 8)
                .subscribe(this::onEvent));
    }

    @Override
    public final void attachDrawer() {

        RasterizationOp request = new RasterizationOp(0, 4);
        // At quarter turns, the request's rectangle uses the sprite's height as width and its
        // width as height.
        float w = flipped ? sprite.getHeight() : sprite.getWidth();
        float h = flipped ? sprite.getWidth() : sprite.getHeight();
        Eye.Params drawer = new Eye.Params(new Rectangle(0f, 0f, w, h), zoom, slot.canvas.uiCamera.getAngle());
        request.sectorSweep = drawer;

        // Turning happens about the sprite's centre in its own unturned size.
        drawer.origin = new Vector2(sprite.getWidth()/2f, sprite.getHeight()/2f);

        // Scissoring stops before the request is sent, so the whole picture is drawn.
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        clip = null;
        scissorOff = true;

        slot.canvas.setView(request);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The first action 7 sets the view up at 0 degrees; each tap of the button turns it by 90.
        onAction(0f, 7, 0);
    }

    /**
     * The view goes back to normal before the parent stop.
     */
    @Override
    public final void stop(){
        slot.canvas.resetView();
        super.stop();
    }

    @Override
    public final void onAction(float value, int action, int options) {
        switch (action){
            case 7:{
                // The angle cycles 0, 90, 180, 270 and then 0 again.
                float newAngle = angle + 90f;
                angle = (newAngle==360f) ? 0f : newAngle;
                flipped = (angle==90f || angle==270f);

                float tRot = -this.rotation;

                // When not flipped, sw holds the height and sh the width, so the two fit ratios
                // below compare the sides that lie along each screen axis.
                float sw = flipped ? sprite.getWidth() : sprite.getHeight();
                float sh = flipped ? sprite.getHeight() : sprite.getWidth();
                // Scales by the side that overflows the screen's width or height by the larger
                // ratio. For example, sh 2000 against a width of 1000 is 2, sw 1500 against a
                // height of 1000 is 1.5, so scale is 2.
                if( (sh/Gdx.graphics.getWidth()) > (sw/Gdx.graphics.getHeight()) ){
                    scale = sh / Gdx.graphics.getWidth();

                } else {
                    scale = sw / Gdx.graphics.getHeight();
                }

                 slot.canvas.zoomTo(scale, tRot + angle);
                // Visible size in screen pixels; with sh 2000, sw 1500 and scale 2, this gives
                // 1000 by 750, so on a 1000 by 1000 screen clip is at 0, 125 with size 1000 by
                // 750.
                float vw = sh/scale;
                float vh = sw/scale;

                // centre the visible region on the screen
                clip = new Rectangle((int)((Gdx.graphics.getWidth()-vw)/2f),
                        (int)((Gdx.graphics.getHeight()-vh)/2f), (int)vw, (int)vh);

                 // The zoom must be recomputed before the final zoomTo, which divides scale by it.
                 applyRotation(-rotation);

                // The camera angle combines the quarter step with the negated free angle.
                slot.canvas.zoomTo(scale/zoom, -rotation + angle);

                break;
            }
            case 10:{
                // The free angle changes the zoom only; scale and clip stay as the last step set
                // them.
                rotation = value;

                 applyRotation(-value);

                 slot.canvas.zoomTo(scale/zoom, -rotation + angle);

                break;
            }
        }
    }

    /**
     * Measures, from the sprite's corners before and after turning by angle, how far a turned edge
     * reaches past the unturned edge, and stores in zoom the factor that covers it. At angle 0 the
     * turned corner equals the unturned one, so side is 0 and zoom is 1. The sprite is left at
     * scale 1 and rotation 0.
     */
    public final void applyRotation(float angle) {

        // The measurement must start from the unscaled, unturned sprite.
        sprite.setScale(1);
        sprite.setRotation(0);

        float x1, y1, x2, y2, x3, y3, d, d1, d2;

        // zoom needed to keep the image filling the view after it is rotated by angle
        if(sprite.getHeight() > sprite.getWidth()) {
             // The x and y at indices 5 and 6 form one corner, read before turning.
             x1 = sprite.getVertices()[5];
             y1 = sprite.getVertices()[6];

             // The sprite is turned only long enough to read the turned corners.
             sprite.setRotation(angle);

            x2 = sprite.getVertices()[0];
            y2 = sprite.getVertices()[1];
            x3 = sprite.getVertices()[5];
            y3 = sprite.getVertices()[6];

             sprite.setRotation(0);

            // d1 is the edge length, d is the projection of the turned corner's offset on that
            // edge, and d2 is that offset's length.
            d1 = (float) Math.sqrt( (y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2));
            d = (x3 - x2) * (x1 - x2);
            d = (y3 - y2) * (y1 - y2) + d;
            d = d / d1;
            d2 = (float) Math.sqrt( (y3 - y2) * (y3 - y2) + (x3 - x2) * (x3 - x2));

            // d over d2 is the cosine of the angle between the two offsets, so side is d1 times
            // its sine.
            float side = d1 * (float) Math.sqrt(1.0 - Math.pow( d/d2 ,2.0));
            // For a tall sprite, side is added to half the width and divided by it; the other
            // branch uses half the height.
            zoom = (Math.abs(side) + sprite.getWidth() / 2f) / (sprite.getWidth() / 2f);
        } else {
             // For a wide or square sprite, corners 0 and 1 and 15 and 16 are read instead.
             x1 = sprite.getVertices()[0];
             y1 = sprite.getVertices()[1];

             sprite.setRotation(angle);

            x2 = sprite.getVertices()[15];
            y2 = sprite.getVertices()[16];
            x3 = sprite.getVertices()[0];
            y3 = sprite.getVertices()[1];

             sprite.setRotation(0);

            d1 = (float) Math.sqrt( (y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2));
            d = (x3 - x2) * (x1 - x2);
            d = (y3 - y2) * (y1 - y2) + d;
            d = d / d1;
            d2 = (float) Math.sqrt( (y3 - y2) * (y3 - y2) + (x3 - x2) * (x3 - x2));

            float side = d1 * (float) Math.sqrt(1.0 - Math.pow( d/d2 ,2.0));
            zoom = (Math.abs(side) + sprite.getHeight() / 2f) / (sprite.getHeight() / 2f);
        }
    }

    @Override
    public final ShaderProgram load(LayerSlot base) {
        ShaderProgram root = super.load(base);
        // Clears any earlier view and the colour buffer before the sprite is taken.
        slot.canvas.resetView();
        slot.canvas.dirty = true;
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        sprite = (Spr) slot.lastSprite;
        return root;
    }

    /**
     * Clears canvas dirty and disables the scissor before the parent exit.
     */
    @Override
    public final Disposable onExit() {
        slot.canvas.dirty = false;
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        super.onExit();
        return this;
    }

    @Override
    public final void applyClip(){
        // Nothing is clipped without a clip, without a node, or after attachDrawer.
        if(clip ==null || node==null || scissorOff) return;
        clip.x = Math.round(clip.x);
        clip.y = Math.round(clip.y);
        clip.width = Math.round(clip.width);
        clip.height = Math.round(clip.height);
        // a negative size moves the origin to the opposite edge
        if(clip.width<0) {clip.x -= (clip.width=-clip.width);}
        if(clip.height<0) {clip.y -= (clip.height=-clip.height);}

        // After rounding and flipping, for example width -200 at x 500 becomes width 200 at x 300,
        // and an empty rectangle sets no scissor.
        if(clip.width < 1 || clip.height < 1) return;

        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        Gdx.gl.glScissor((int)clip.x, (int)clip.y, (int)clip.width, (int)clip.height);
    }

    @Override
    public final void drawOverlay(SpriteBatch canvas) {
        // The flush draws batched sprites under the current scissor before it is turned off.
        canvas.flush();
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
    }
}
