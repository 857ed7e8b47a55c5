/*
 * Connects the canvas to the app's history and notification streams. It loads pictures from a
 * static texture pool, flattens layers into a new pooled texture that becomes the background, and
 * sends canvas state to History as events. Canvas-state events from History.recordsStream that are
 * not new are applied on the render thread. There the picture is set, stickers are planted and the
 * path counter is restored. pause drops that subscription and resume subscribes again.
 */
package ru.obravo.editor.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.miderel.base.L;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.obravo.App;
import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.data.ArtistProvider;
import ru.obravo.editor.core.data.CanvasBackgroundBuffer;
import ru.obravo.editor.core.data.CanvasBackgroundBufferCC;
import ru.obravo.editor.core.data.SpriteHolder;
import ru.obravo.editor.core.data.history.HRecord;
import ru.obravo.editor.core.data.history.History;
import ru.obravo.editor.core.data.history.HistoryEvent;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.artists.ArtistInternal;

public class CanvasEnv extends MultyCanvas {

    public static final String TAG = "CanvasEnv";
    private String lastPicPath;
    private CompositeDisposable disposables = new CompositeDisposable();
    private CanvasBackgroundBuffer poolManager;
    /**
     * Numbers the files of flattened textures. It is pre-incremented on each completeCanvas and
     * overwritten by history events.
     */
    private long internalPathCounter = 0;
    /**
     * Default op used by completeCanvas(null), built in create with asPixmap on.
     */
    private RasterizationOp finalRasterizeOp;
    /**
     * Static, so shared by every instance. It is true from construction until create ends, while
     * paused, and while a history event is being applied.
     */
    public static AtomicBoolean busy = new AtomicBoolean(true);
    private ArtistProvider artistProvider;
    /** The texture pool shared by every canvas instance. */
    public static CanvasBackgroundBuffer canvasTexturePoolManager;

    public CanvasEnv(float dp) {
        super(dp);
        busy.set(true);
        // The pool is static (App kept it in the older version) and is reused across canvas
        // instances. The cast requires a CanvasBackgroundBufferCC.
        if (canvasTexturePoolManager == null)
            canvasTexturePoolManager = new CanvasBackgroundBufferCC();
        poolManager = (CanvasBackgroundBufferCC) canvasTexturePoolManager;
        connect();
    }

    @Override
    public void create() {
        finalRasterizeOp = new RasterizationOp(0, 3);
        finalRasterizeOp.asPixmap = true;
        super.create();
        busy.set(false);
        artistProvider = new ArtistProvider(this);
        GlTalkyActivity.notifyStream.onNext(new Event<>(12838220, Event.INITIALIZED));
    }

    /**
     * Loads url from the pool only when it differs, ignoring case, from the pathID of the first
     * background child. If the background is empty, the exception is swallowed and any non-null
     * url loads. A null url does nothing. Canvas.setPicture is called directly, bypassing this
     * class's own pathID check.
     */
    public void setPicture(String url) {
        String last = null;
        try {
            last = ((MBTexture) background.childs.get(0).getTexture()).pathID;
        } catch (Exception ignore) {
        }
        L.e("CanvasEnv setPicture " + url + "\n~~~" + last);
        if (url != null) if (!url.equalsIgnoreCase(last)) {
            super.setPicture(poolManager.getTexture(url));
            lastPicPath = url;
        }
    }

    @Override
    public void setPicture(MBTexture engTexture) {
        L.e("setPicture: " + engTexture.pathID + "\t" + lastPicPath);
        // Skips a texture whose pathID equals the last one set, ignoring case.
        if (lastPicPath != null && lastPicPath.equalsIgnoreCase(engTexture.pathID)) {
            L.e("skip");
            return;
        }
        lastPicPath = engTexture.pathID;
        super.setPicture(engTexture);
        L.e("setPicture end: ov on--" + overlay._visible);
        GlTalkyActivity.drawing_locks.onNext(new Event<>(4, TAG));
        spriteLayer._touchable = true;
    }

    /**
     * Flattens layers into one texture and makes it the new background. A null def falls back to
     * finalRasterizeOp with sectorSweep cleared, so it is rebuilt from the current bounds. Either
     * way asPixmap is true, so the texture always carries pixmap data.
     */
    @Override
    public void completeCanvas(RasterizationOp def) {
        super.completeCanvas(def);
        if (def == null) {
            def = finalRasterizeOp;
            def.sectorSweep = null;
        }
        GlTalkyActivity.drawing_locks.onNext(new Event<>(0, TAG));
        long start = System.currentTimeMillis();
        CustomColorFrameBuffer frameBuffer = genFrameBuffer(def);
        MBTexture engTexture = rasterize(frameBuffer, def);
        // Pre-increment gives each texture a fresh name: with the counter at 4, the name comes
        // from 5.
        poolManager.addNewTexture(engTexture, Gdx.files.local(History.generateNameFromCounter(++internalPathCounter)).file().getPath());
        engTexture.registerOwner();
        frameBuffer.dispose();
        // The new pathID differs from lastPicPath, so this replaces the background.
        setPicture(engTexture);
        L.t("completeCanvas", start);
        // A range ending past layer 0, such as start 0 and count 3 (end 3 > 1), has baked the
        // sprites into the texture, so they are removed and disposed. Start 0 with count 1 keeps
        // them.
        if ((def.startLayerPos + def.layersCount) > 1) {
            while (spriteLayer.childs.size() > 0) spriteLayer.childs.remove(0).dispose();
        }
        saveState(engTexture.pathID);
    }

    protected void onSetupCanvas(HistoryEvent e) {
        L.i("set picture " + (((HRecord) e.data).backgroundUrl));
        busy.set(true);
        // History events arrive off the render thread, and texture and layer work has to run on
        // the GL thread.
        Gdx.app.postRunnable(() -> {
            setPicture(((HRecord) e.data).backgroundUrl);
            spriteArtist.plantStickers(((HRecord) e.data).stickers);
            internalPathCounter = e.counterPathID;
            busy.set(false);
            GlTalkyActivity.notifyStream.onNext(new Event<>(12838220, Boolean.valueOf(e.asInitial), Event.SYNC));
        });
    }

    /**
     * Drawables whose SpriteHolder constructor throws are left out.
     */
    private ArrayList<SpriteHolder> gatherSprites() {
        ArrayList<SpriteHolder> sprites = new ArrayList<>(spriteLayer.childs.size());
        SpriteHolder holder;
        for (ICanvasDrawable drawable : spriteLayer.childs) {
            try {
                holder = new SpriteHolder(drawable);
            } catch (Exception ex) {
                continue;
            }
            sprites.add(holder);
        }
        return sprites;
    }

    @Override
    public void saveState(String url) {
        // A null url falls back to the first background child's url, which throws if the
        // background is empty.
        url = (url == null ? background.childs.get(0).getUrl() : url);
        HRecord record = new HRecord(url, gatherSprites());
        History.recordsStream.onNext(HistoryEvent.newEnv(record));
    }

    /**
     * Any artist other than spriteArtist goes onto the given layer and makes the sprite layer
     * untouchable. A null artist or spriteArtist only makes the sprite layer touchable again. The
     * touch target is cleared first in both cases.
     */
    public ArtistInternal onSetArtist(ArtistInternal artist, int layer) {
        touchController.removeTarget();
        if (artist != null && spriteArtist != artist) {
            spriteLayer._touchable = false;
            layers[layer].setArtist(artist);
        } else spriteLayer._touchable = true;
        return artist;
    }

    /**
     * Called from the constructor and from resume. pause clears it, so only one subscription is
     * live at a time.
     */
    private void connect() {
        disposables.addAll(History.recordsStream.filter(event -> event.is(HistoryEvent.CANVAS_STATE) && !event.isNew)
                .subscribe(this::onSetupCanvas));
    }

    @Override
    public void pause() {
        disposables.clear();
        artistProvider.onStop();
        busy.set(true);
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        spriteArtist.onRestart();
        busy.set(false);
        connect();
        artistProvider.onRestart();
        GlTalkyActivity.notifyStream.onNext(new Event<>(12838220, Event.INITIALIZED));
    }

}
