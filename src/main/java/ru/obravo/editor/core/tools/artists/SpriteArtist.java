/*
 * Adds sticker sprites to its layer and edits the focused sticker's power and colour. setup either
 * reuses the texture of an existing child with the same url or loads a bitmap asynchronously; the
 * bitmap is turned into a texture on the GL thread and added through addSticker. When a sticker is
 * added for transform, it becomes the touch target, its settings box is emitted through onClick,
 * and canvas state is saved. While focused, power and colour actions are subscribed once through
 * manualConnect, and onUpdateStateGl writes them into drawer.argVec1. A copy of the sticker's
 * colour taken at focus decides whether leaving focus or accepting saves canvas state.
 */
package ru.obravo.editor.core.tools.artists;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.BitmapTextureData;
import com.badlogic.gdx.math.Rectangle;
import com.miderel.base.L;

import java.util.Objects;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.core.R;
import ru.obravo.data.Tool;
import ru.obravo.editor.core.Event;
import ru.obravo.editor.core.MultyCanvas;
import ru.obravo.editor.core.data.converters.RangeConverter;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.core.tools.artists.overlays.SpriteOv;
import ru.obravo.editor.core.utils.PicInterposeMaster;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.Button;
import ru.obravo.editor.data.SLBox;
import ru.obravo.editor.data.SLBoxGroup;
import ru.obravo.utills.NCTLoader;

/**
 * Sprites (Stickers) renderer:
 * adds SLBox.requiredTextures as sticker sprites to the own layer.
 */

public class SpriteArtist extends Artist<Drawer, SpriteOv> {
    /**
     * Owned by this artist, handed back to a rebound overlay, and disposed in dispose.
     */
    private final TextureAtlas ovUiAtlas = new TextureAtlas("sticker_border_ov.atlas");
    /**
     * The pending texture-load subscription, cancelled before a new load and on detach.
     */
    protected Disposable one;
    /**
     * Null means no action subscriptions are active; manualConnect creates them at most once until
     * they are disposed.
     */
    private CompositeDisposable activeDisposables;
    /**
     * The previously focused sprite, whose colour is checked on the next focus.
     */
    private Spr oldTarget = null;
    /**
     * A copy of the colour taken at focus, cleared by each saveStateReq call.
     */
    private Color focusedColor ;

    public SpriteArtist(Drawer drawer, SLBox data) {
        super(drawer, data);

        overlayController = new SpriteOv(this, GlTalkyActivity.POINT_SIZE, ovUiAtlas);
    }

    /**
     * Whether onClick has run since the last focus, so that onMoving opens the settings only once.
     */
    private boolean focusClicked = false;

    @Override
    public boolean reqOverlayBind() {
        boolean out = super.reqOverlayBind();
        // When binding succeeds but the overlay reports itself disposed, the atlas is given back
        // to it.
        if (out && overlayController.isDisposed()) {
            ((SpriteOv)overlayController).uiAtlas = ovUiAtlas;
        }
        return out;
    }

    private Spr createNewSticker(MBTexture texture) {

        int tw = texture.getWidth();
        int th = texture.getHeight();
        Rectangle f = ownerLayer.canvas.cam.getCamSector();

        // The sticker is one third of the texture fitted into the camera sector, centred on the
        // sector's x and y. For example, a fit of 900x450 gives a 300x150 sprite placed at
        // (f.x-150, f.y-75).
        Rectangle fit = PicInterposeMaster.fitCenter(tw, th, new Rectangle(0, 0, f.width, f.height));
        Spr out = new Spr(texture, new Rectangle(0, 0, fit.width / 3f, fit.height / 3f));
        out.setPosition(f.x - out.getWidth() / 2f, f.y - out.getHeight() / 2f);
        return out;
    }

    protected Spr addSticker(MBTexture texture, String url, Color powerColor, boolean andTrandform) {
        Spr out = createNewSticker(texture);
        out.setColor(powerColor);
        out.clickable = true;
        ownerLayer.childs.add(out);
        // Only when a transform is requested does the sticker become the touch target, open its
        // settings and record a state save.
        if(andTrandform) {
            ((MultyCanvas)ownerLayer.canvas).touchController.setTarget(ownerLayer, out);
            onClick(out, 0, 0);
            ownerLayer.canvas.saveState(null);
        }
        return out;
    }

    @Override
    public void onFocus(ICanvasDrawable selectTarget) {
        L.e("SpriteArtist: onFocus");
        // Power and colour actions write into argVec1, which here is set from the focused
        // sticker's colour.
        drawer.argVec1 = selectTarget.getColor();
        focusClicked = false;
            // Before focus moves on, the previous sticker is compared with the colour captured at
            // its own focus, and a change triggers one state save.
            saveStateReq(oldTarget);
        super.onFocus(selectTarget);
        manualConnect();
        focusedColor = new Color(selectTarget.getColor());
        oldTarget = (Spr) selectTarget;
    }

    @Override
    public void onFocusLost() {
        L.e("SpriteArtist: onFocusLost");
        // If the overlay's layer is hidden, a cancel event is sent, the subscriptions are dropped
        // and the focus targets are cleared.
        saveStateReq( (Spr) ownerLayer._layerTarget);
        super.onFocusLost();

        if(overlayController != null) {
            if (((SpriteOv) overlayController).ownerLayer != null && !  ( (SpriteOv) overlayController).ownerLayer._visible) {
                GlTalkyActivity.artist.onNext(new Event<>(-1, Event.CANCEL));
                if (activeDisposables != null)
                    activeDisposables.dispose();
                activeDisposables = null;
                oldTarget = null;
                ownerLayer._layerTarget = null;
            }
        }
    }

    protected void manualConnect() {
        // Repeated focus calls do not add duplicate subscriptions.
        if (activeDisposables != null) return;

        activeDisposables = new CompositeDisposable();

        activeDisposables.addAll(

                GlTalkyActivity.actions.filter(a -> a.a == Actions.Type.POWER).subscribe(this::onAction),
                GlTalkyActivity.actions.filter(a -> a.a == Actions.Type.COLOR_RGB).subscribe(this::onAction)
        );

        // Only the first accept is taken; the handler is posted to the GL thread.
        activeDisposables.addAll(GlTalkyActivity.actions.filter(a -> a.a == Actions.Type.ACCEPT).firstOrError().subscribe(c ->
          Gdx.app.postRunnable(this::onAcceptAction)
        ));
    }

    @Override
    protected void onUpdateStateGl(int type, float val, int value) {

        if (drawer==null) return;

        if (type== Actions.Type.POWER.ordinal()) {
            drawer.argVec1.a = val;
        } else if (type== Actions.Type.COLOR_RGB.ordinal()) {
            // argb8888ToColor overwrites all four channels, so alpha is saved and restored to keep
            // the power value through a colour change.
            float alpha = drawer.argVec1.a;
            Color.argb8888ToColor(drawer.argVec1, value);
            drawer.argVec1.a = alpha;
        }
    }

    @Override
    protected void onAcceptAction() {
        saveStateReq( (Spr) ownerLayer._layerTarget);
        overlayController.onFocusLost();
    }

    private void saveStateReq(Spr target){
        // A save happens only if the colour differs from the focus copy. The copy is cleared every
        // time, so repeated calls without a new focus never save twice.
        if(focusedColor != null && target != null && !focusedColor.equals(target.getColor()))
            ownerLayer.canvas.saveState(null);
        focusedColor = null;
    }

    @Override
    public void onPostAttach() {
        super.onPostAttach();

        ownerLayer._touchable = true;
    }

    @Override
    public com.badlogic.gdx.utils.Disposable onDetachLayer() {
        ownerLayer._touchable = false;

        if (one != null)
            one.dispose();

        return super.onDetachLayer();
    }

    @Override
    public void dispose() {
        ovUiAtlas.dispose();
        super.dispose();

        if (activeDisposables != null)
            activeDisposables.dispose();
        activeDisposables = null;
    }

    @Override
    public void setup(SLBox _data) {

        // A null box is ignored before the parent setup runs.
        if (_data == null) return;
        super.setup(_data);

        // Only the first required texture is used as the sticker.
        String url = _data.requiredTextures.get(0);

        // When already attached, focus is dropped, and a child with the same url shares its
        // texture, registered as one more owner, instead of being loaded again.
        if (ownerLayer!=null) {
            onFocusLost();
            MBTexture texture = seekForTexture(url);
            if (texture!=null){
                texture.registerOwner();
                addSticker(texture,  url, new Color(0,0,0,1), true);
                return;
            }
        }

        // Any earlier load is cancelled first; load errors are ignored.
        if (one != null) one.dispose();
        one = GlTalkyActivity.textureLoader.getTexture(url, NCTLoader.LoadDataType.Sticker, 1, true)
                .subscribe(bitmap -> onTextureLoaded(bitmap, url), v -> {

                });
    }

    protected void onTextureLoaded(final Bitmap bitmap, final String url) {
        // The texture is created on the GL thread, and nothing is added if the artist was detached
        // meanwhile.
        Gdx.app.postRunnable(() -> {
            if (ownerLayer!=null)
                addSticker(
                        new MBTexture(new BitmapTextureData(bitmap, false, false), url),
                        url, new Color(0,0,0,1), true);
        });
    }

    @Override
    public boolean onClick(ICanvasDrawable data, float x_unoffseted, float y_unoffseted) {
        focusClicked = true;
        // Emits the sticker's settings box as an initialized event.
        GlTalkyActivity.artist.onNext(new Event<>(-1, genItemLaunchbox( (Spr) data ), Event.INITIALIZED));
        return true;
    }

    @Override
    protected void connect() {
        // subscriptions are made in manualConnect()
    }

    protected SLBox genItemLaunchbox(Spr s) {
        // The colour's alpha is forced to 0xFF, while power carries alpha as a percentage. For
        // example, alpha 0.5 gives power 50 and colour 0xFFRRGGBB.
        int color = Color.argb8888(s.getColor()) | 0xFF000000;

        int power = Math.round(s.getColor().a*100);
        SLBoxGroup group = (SLBoxGroup) new SLBoxGroup(7777, new Actions(Actions.Type.POWER), power)
                .withConverter(new RangeConverter(0,1));

        group.add(new Button(7778, new Actions(Actions.Type.COLOR_RGB, color), color,
                R.string.empty, R.mipmap.sticker_color_btn2));

        group.args.putInt(Tool.Args.COLOR_BTN.mask, 0);
        group.tag = "sticker";

        return group;
    }


    @Override
    public boolean onMoving(ICanvasDrawable data, float x_unoffseted, float y_unoffseted,float screen_x, float screen_y, boolean end) {

        // Dragging a sticker that was not clicked first opens its settings for the current target.
        if(!focusClicked)
          onClick(ownerLayer._layerTarget, 0, 0);

        return overlayController.onMoving(data,x_unoffseted,y_unoffseted,screen_x,screen_y,end);
    }

    protected MBTexture seekForTexture(String url) {
        // Linear scan that returns the first child whose url matches, null-safe through
        // Objects.equals, or null when nothing matches.
        for (ICanvasDrawable child : ownerLayer.childs) {
            if (Objects.equals(child.getUrl(), url)) {
                return (MBTexture)child.getTexture();
            }
        }
        return null;
    }
}
