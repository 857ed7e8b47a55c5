/*
 * Base for tools driven by the app-wide action stream. On attach it may replace the drawer with
 * one built from launchBox's fragment shader name, then subscribes: the first ACCEPT and the first
 * DECLINE action each post their handler to the render thread through Gdx.app.postRunnable.
 * onPostAttach replays launchBox's packed setup arguments through onUpdateStateGl, and onAction
 * forwards live actions the same way. Detaching clears every subscription added in connect.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;

import io.reactivex.disposables.CompositeDisposable;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.Layer;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;

public abstract class Artist<D extends Drawer, OV extends OverlayArtist> extends ArtistInternal<D, OV> {
    protected SLBox launchBox;

    protected CompositeDisposable disposables = new CompositeDisposable();

    public Artist(D mrDrawerBoss, SLBox launchBox) {
        super(mrDrawerBoss);

        this.launchBox = launchBox;
    }

    public Artist(SLBox launchBox) {
        this(null, launchBox);
    }

    @Override
    public D onAttachLayer(Layer parent) {
        // The parent's drawer is kept unless launchBox names a fragment shader.
        D shad = super.onAttachLayer(parent);
        if (launchBox != null && launchBox.fragSh_name != null) {
            shad = genDrawer(launchBox.fragSh_name);
            // If compilation fails the drawer becomes null, so subclasses must null-check drawer
            // before using it.
            if (!shad.isCompiled() && !shad.compileShader()) {
                shad = null;
            }
            drawer = shad;
        }

        // Subscriptions are made even when no drawer could be built, so accept and decline still
        // work.
        connect();
        return shad;
    }

    @Override
    public void onPostAttach() {
        setup(launchBox);
    }

    protected void connect() {
        // firstOrError makes each handler fire at most once per attach.
        disposables.addAll(
                GlTalkyActivity.actions.filter(a -> a.a == Actions.Type.DECLINE).firstOrError()
                        .subscribe(a -> Gdx.app.postRunnable(() -> onDeclineAction())),
                GlTalkyActivity.actions.filter(a -> a.a == Actions.Type.ACCEPT).firstOrError()
                        .subscribe(a -> Gdx.app.postRunnable(() -> onAcceptAction())));
    }

    @Override
    public Disposable onDetachLayer() {
        // clear disposes the subscriptions but keeps the container usable for a later attach.
        disposables.clear();
        return super.onDetachLayer();
    }

    protected void setup(SLBox box) {
        if (box == null) return;

        // Arguments carrying a vec3 go to the six-argument overload, the rest to the scalar one.
        for (Actions a : box.genArtistPackedSetupArgs()) {
            if (a.vec3 != null)
                onUpdateStateGl(a.a.ordinal(), a.convertedValue, a.vec3.x, a.vec3.y, a.vec3.z, a.specialIntValue);
            else
                onUpdateStateGl(a.a.ordinal(), a.convertedValue, a.specialIntValue);
        }
    }

    protected D genDrawer(String shaderName) {
        // Unchecked cast: subclasses whose D is not plain Drawer must override this.
        return (D) new Drawer(shaderName);
    }

    protected abstract void onUpdateStateGl(int actionTypeNum, float convertedValue, int extVal);

    /**
     * Vector updates are ignored unless a subclass overrides this.
     */
    protected void onUpdateStateGl(int actionTypeNum, float convertedValue, float vecX, float vecY, float vecZ, int extVal) {
    }

    protected void onAction(Actions a) {
        // Scalar and vector values are copied into locals now, so the posted runnable uses the
        // values read at subscription time.
        int extVal = a.specialIntValue;
        float val = a.convertedValue;
        if (a.vec3 == null) {
            Gdx.app.postRunnable(() -> onUpdateStateGl(a.a.ordinal(), val, extVal));
        } else {
            final float x = a.vec3.x;
            final float y = a.vec3.y;
            final float z = a.vec3.z;
            Gdx.app.postRunnable(() -> onUpdateStateGl(a.a.ordinal(), val, x, y, z, extVal));
        }
    }

    protected void onAcceptAction() {
        // Passing null leaves the rasterization options to the canvas.
        ownerLayer.canvas.completeCanvas(null);
    }

    protected void onDeclineAction() {
        // Restores touch handling on the sprite layer, then detaches this artist from its layer.
        ownerLayer.canvas.spriteLayer._touchable = true;
        ownerLayer.setArtist(null);
    }
}
