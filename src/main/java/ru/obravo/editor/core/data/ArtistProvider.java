/*
 * Turns artist requests from the shared artist event stream into the active editing artist on the
 * canvas. Each REQ event is handled on the main thread. It cancels any pending texture loads, then
 * either posts the artist build straight to the libGDX render thread or first loads the box's
 * required textures and posts once all have arrived. The pending id and box live in fields, so
 * only the latest request gets built. applyArtistGl gets a new artist from createArtist for every
 * id except SPRITE, which reuses the canvas's sprite artist. onStop cancels loads and the
 * subscription, and onRestart subscribes again.
 */
package ru.obravo.editor.core.data;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;
import com.miderel.base.L;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.CanvasEnv;
import ru.obravo.editor.core.Event;
import ru.obravo.editor.core.other.iStateDependable;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.core.tools.artists.AerographBrush;
import ru.obravo.editor.core.tools.artists.Artist;
import ru.obravo.editor.core.tools.artists.AutofixArtist;
import ru.obravo.editor.core.tools.artists.BgArtist;
import ru.obravo.editor.core.tools.artists.BlurBrush;
import ru.obravo.editor.core.tools.artists.BrushArtist;
import ru.obravo.editor.core.tools.artists.CameraArtist;
import ru.obravo.editor.core.tools.artists.ColorsSatArtist;
import ru.obravo.editor.core.tools.artists.CropArtist;
import ru.obravo.editor.core.tools.artists.DietArtist;
import ru.obravo.editor.core.tools.artists.ExposureArtist;
import ru.obravo.editor.core.tools.artists.LinearBrush;
import ru.obravo.editor.core.tools.artists.MacrosArtist;
import ru.obravo.editor.core.tools.artists.PalleteBrush;
import ru.obravo.editor.core.tools.artists.PlastyArtistCC;
import ru.obravo.editor.core.tools.artists.PrecalculatedImageArtist;
import ru.obravo.editor.core.tools.artists.SharpenArtist;
import ru.obravo.editor.core.tools.artists.SkinBlemishTranslateBrush;
import ru.obravo.editor.core.tools.artists.SpriteArtist;
import ru.obravo.editor.core.tools.artists.StampBrush;
import ru.obravo.editor.core.tools.artists.TextureBrush;
import ru.obravo.editor.core.tools.artists.WrinkleRemoveBrush;
import ru.obravo.editor.core.tools.drawers.ThreeImageDrawer;
import ru.obravo.editor.core.tools.drawers.TwoImageDrawer;
import app.filters.OverlayFilter;
import app.filters.SoftLightFilter;
import app.filters.LuminosityFilter;
import ru.obravo.editor.data.SLBox;

public class ArtistProvider implements iStateDependable {

    /**
     * These are artist ids. createArtist also uses 35 and 36 as literals, so a new id must avoid
     * those as well as the values below.
     */
    public final static int INTENSITY = 1;
    public static final int CROP = 2;
    public static final int CAMERA = 3;
    public static final int SPRITE = 4;
    public static final int MACROS = 5;

    public static final int SIMPLE_BRUSH = 6;
    public static final int WRINKLE_REMOVE = 7;
    public static final int AEROGRAPH_BRUSH = 8;
    public static final int SUSTAIN = 16;

    public static final int BLUSH = 18; //blush
    public static final int LIPS_COLOR = 19;
    public static final int LINEAR_EYE = 20;
    public static final int WHITE_TEETH = 21;
    public static final int EYE_BROW = 22;
    public static final int EYE_SHADOW = 23;
    public static final int HAIR = 24;
    public static final int EYE_COLOR = 25;
    public static final int EYE_BRIGHTNESS = 26;
    public static final int EYE_MASCARA = 27;
    public static final int RED_EYE = 28;
    public static final int SKIN_BLEMISH = 29;
    public static final int SKIN_BLEMISH2 = 30;
    public static final int TEXTURE_BRUSH = 31;
    public static final int DIET = 32;

    public static final int PLASTY_BRUSH = 33;
    public static final int EXPOSURE = 34;
    public static final int AUTOFIX = 77;
    public static final int SHARPEN = 51;


    /**
     * Textures still awaited for the pending request; it reaches the list size before any callback
     * arrives and drops by one per success.
     */
    private int count;
    private CompositeDisposable loadDisposables = new CompositeDisposable();
    /**
     * The request to build once loading ends; a newer request overwrites both fields after
     * clearing the earlier loads, so stale loads do not complete it.
     */
    private int pendingArtistID;
    private SLBox pendingLaunchBox;
    private CanvasEnv canvas;

    /**
     * Subscribes at once, so the provider receives requests as soon as it is built.
     */
    public ArtistProvider(CanvasEnv canvas) {
        this.canvas = canvas;
        connect();
    }

    /**
     * Starts one load per required texture and counts them. Callbacks come through the main-thread
     * scheduler, so the loop finishes raising count before the first decrement. With an empty
     * texture list no load starts, and nothing here reaches applyArtistGl.
     */
    protected void prepareResources(int id, SLBox box) {
        count = 0;
        pendingArtistID = id;
        pendingLaunchBox = box;
        int size = box.requiredTextures.size();
        for (int i = 0; i < size; i++) {

            ++count;
            loadDisposables.add(GlTalkyActivity.textureLoader
                    .getTexture(box.requiredTextures.get(i), box.loadDataType, size, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTextureLoaded, this::onTextureLoadFailed));
        }
    }

    protected void onTextureLoaded(Bitmap bitmap) {
        // Only the last success triggers the build: with three textures, count goes 3, 2, 1, 0,
        // and the third call posts it. The bitmap itself is not kept here.
        if ((--count) <= 0) {
            loadDisposables.clear();
            // Copies the pending fields into locals, so the posted task builds this request even
            // if the fields change before it runs.
            final int id = pendingArtistID;
            final SLBox box = pendingLaunchBox;
            Gdx.app.postRunnable(() -> applyArtistGl(id, box));
        }
    }

    /**
     * One failure cancels every remaining load of the request, so count never reaches zero and no
     * artist is built for it; the user is told through the message stream.
     */
    protected void onTextureLoadFailed(Throwable e) {
        loadDisposables.clear();
        GlTalkyActivity.message.onNext("no connection");
        L.e("onTextureLoadFailed: " + e.getMessage());
    }

    protected void onArtistReq(int id, SLBox box) {
        // Drops loads left from an earlier request before starting this one, so their callbacks
        // cannot build an outdated artist.
        loadDisposables.clear();
        GlTalkyActivity.textureLoader.reset();
        // A null box counts as ready and goes straight to the render thread, where createArtist
        // receives null too.
        if (box == null || box.isPrepared())
            Gdx.app.postRunnable(() -> applyArtistGl(id, box));
        else
            prepareResources(id, box);
    }

    /**
     * Runs on the render thread. SPRITE sets the canvas's shared sprite artist with argument 1 and
     * configures it with the box. Other ids get a new artist set with argument 0, and a null from
     * createArtist sets nothing.
     */
    protected void applyArtistGl(int id, SLBox box) {
        Artist a;
        if (id == SPRITE) {
            ((SpriteArtist) canvas.onSetArtist(canvas.spriteArtist, 1))
                    .setup(box);
            a = null;
        } else {
            a = createArtist(id, box);
        }
        if (a != null)
            canvas.onSetArtist(a, 0);
    }

    /**
     * Builds a fresh artist, each with its own drawer. Ids with no case, such as SIMPLE_BRUSH,
     * SKIN_BLEMISH2 and SPRITE, give null. SUSTAIN and HAIR share the pallete shader and differ
     * only in the soft-light versus overlay filter.
     */
    private Artist createArtist(int id, SLBox box) {
        switch (id) {
            case CAMERA:
                return new CameraArtist(box);
            case MACROS:
                return new MacrosArtist(box);
            case CROP:
                return new CropArtist(null, box);
            case INTENSITY:
                return new BgArtist<>(box);
            case AUTOFIX:
                return new AutofixArtist();
            case SHARPEN:
                return new SharpenArtist(new Drawer("1img\\sharpen", "1img\\sharpen_v"), box);
            case DIET:
                return new DietArtist(null, box);
            case PLASTY_BRUSH:
                return new PlastyArtistCC(box);
            case SUSTAIN:
                return new PalleteBrush(new ThreeImageDrawer("special\\pallete"), box, new SoftLightFilter());
            case EXPOSURE:
                return new ExposureArtist(box);
            case BLUSH:
                return new BrushArtist<>(new TwoImageDrawer("special\\coloredBrush"), box);
            case HAIR:
                return new PalleteBrush(new ThreeImageDrawer("special\\pallete"), box, new OverlayFilter());
            case LIPS_COLOR:
                return new PalleteBrush(new ThreeImageDrawer("special\\lips"), box, new LuminosityFilter());
            case LINEAR_EYE: {
                TwoImageDrawer dr = new TwoImageDrawer("special\\coloredBrush");
                // Sets the drawer's first argument vector to (0, 0, 0, 1) before the brush is
                // built; the brush width is a fourteenth of the app brush size.
                dr.argVec1.set(0, 0, 0, 1.f);
                return new LinearBrush(dr,
                        box, GlTalkyActivity.BRUSH_SIZE / 14.f, "br.jpg", "bre.png");
            }
            case WHITE_TEETH:
                return new BrushArtist<>(new TwoImageDrawer("special\\white_teeth"), box);
            case EYE_BROW:
                return new BrushArtist<>(new TwoImageDrawer("special\\monochrome"), box);
            case EYE_SHADOW:
                return new BrushArtist<>(new TwoImageDrawer("special\\monochrome"), box);
            case EYE_COLOR:
                return new PalleteBrush(new ThreeImageDrawer("special\\eye_color"), box, new LuminosityFilter());
            case EYE_BRIGHTNESS:
                return new BlurBrush(new ThreeImageDrawer("special\\eye_contrast"), box);
            case EYE_MASCARA:
                return new BlurBrush(new ThreeImageDrawer("special\\eye_massacre"), box);
            case RED_EYE:
                return new StampBrush(new TwoImageDrawer("special\\red_eye"), box, true);
            case SKIN_BLEMISH:
                return new SkinBlemishTranslateBrush(new TwoImageDrawer("special\\red_eye"), box, true);
            case WRINKLE_REMOVE:
                return new WrinkleRemoveBrush(new ThreeImageDrawer("special\\masked_blur"), box);
            case AEROGRAPH_BRUSH:
                return new AerographBrush(new ThreeImageDrawer("special\\masked_blur"), box);
            case TEXTURE_BRUSH:
                // Moves the shader name out of the box into the brush, leaving the box's field
                // null afterwards.
                String fs = box.fragSh_name;
                box.fragSh_name = null;
                return new TextureBrush(fs, box);
            case 35:
                return new ColorsSatArtist<>(box);
            case 36:
                // Here the shader name stays in the box and names the drawer's program.
                return new PrecalculatedImageArtist(new TwoImageDrawer(box.fragSh_name), box);
            default:
                return null;

        }
    }

    /**
     * Maps external type codes to artist ids: 2 gives SPRITE, 56 gives MACROS and 1 gives
     * TEXTURE_BRUSH. Any other code gives -1, which createArtist turns into no artist.
     */
    public static int getArtistIDByType(int type) {
        switch (type) {
            case 2:
                return SPRITE;
            case 56:
                return MACROS;
            case 1:
                return TEXTURE_BRUSH;
            default:
                return -1;
        }
    }

    private Disposable disposable;

    /**
     * Listens only for REQ events and handles them on the main thread, where the load counters are
     * used; the handle is kept so onStop can dispose it.
     */
    protected void connect() {
        disposable = GlTalkyActivity.artist.filter(l -> l.actionState == Event.REQ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l ->
                        onArtistReq(l.id, (SLBox) l.data)
                );
    }

    @Override
    public void onRestart() {
        // Subscribes again after onStop disposed the earlier subscription.
        connect();
    }

    @Override
    public void onStop() {
        // Also cancels in-flight texture loads, so none of them finishes into a build while
        // stopped.
        loadDisposables.clear();
        if (disposable != null)
            disposable.dispose();
    }


}
