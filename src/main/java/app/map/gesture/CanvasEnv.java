package app.map.gesture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import analytics.Analytics;
import app.editor.StickerData;
import app.history.HistoryEntry;
import app.history.HistoryManager;
import app.history.StickerChain;
import app.macros.PaintArtist;
import app.macros.StickerBrush;
import com.badlogic.gdx.graphics.g2d.Spr;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import notifier.ChangeNotifier;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.other.RasterizationOp;

/**
 * The canvas joined to the history: it sets up the picture and stickers of each history state
 * that HistoryManager sends (129802171), and each completed tool result becomes a new picture,
 * saved under files/history and recorded as a new state. busy is true while the canvas is not
 * ready for a new state (before it is created, while a state loads, while paused), so history
 * steps wait for it; when a state is set up it posts (12838220, 5).
 */
public class CanvasEnv extends PanZoomController {
    public static final String FOLDER = "history";
    /** The history keeps 20 states; the picture files take 20 slots in turn. */
    public static final int MAX_RECORDS = 20;
    public static final AtomicBoolean busy = new AtomicBoolean(true);

    public final CompositeDisposable disposables = new CompositeDisposable();
    private String lastPicPath;
    private long internalPathCounter = 0;
    private RasterizationOp finalRasterizeOp;
    /** Makes the tools' artists and puts them on the layers (old ArtistProvider). */
    public app.editor.EffectManager effects;

    public CanvasEnv(float scale) {
        super(scale);
        busy.set(true);
        connect();
    }

    @Override
    public void onSurfaceCreated() {
        // The picture, the stickers and the tool's layer.
        finalRasterizeOp = new RasterizationOp(1, 3);
        finalRasterizeOp.asPixmap = true;
        super.onSurfaceCreated();
        effects = new app.editor.EffectManager(this);
        busy.set(false);
        ChangeNotifier.events.post(new TaggedValue<>(12838220, 6));
    }

    /** Loads the picture at the path (an empty picture when the file is gone) unless it is shown. */
    public void setPicture(String url) {
        if (url == null || url.equalsIgnoreCase(lastPicPath)) return;
        File file = new File(url);
        FileHandle handle = file.exists() ? Gdx.files.absolute(file.getPath()) : Gdx.files.internal("empty.png");
        MBTexture texture = new MBTexture(handle);
        texture.pathID = url;
        setPicture(texture);
    }

    public void setPicture(MBTexture texture) {
        if (lastPicPath != null && lastPicPath.equalsIgnoreCase(texture.pathID)) return;
        lastPicPath = texture.pathID;
        onSurfaceChanged(texture);
        // Stickers can be touched again.
        secondaryLayer.dirty = true;
    }

    /**
     * Puts the artist on layer i. Any artist but the sticker artist makes the stickers untouchable
     * while it works; none (or the sticker artist) makes them touchable again.
     */
    public PaintArtist setLayerContent(PaintArtist artist, int i) {
        touchState.reset();
        if (artist != null && artist != pageView) {
            secondaryLayer.dirty = false;
            layers[i].setEffect(artist);
        } else {
            secondaryLayer.dirty = true;
        }
        return artist;
    }

    /**
     * The tool's result becomes the picture: the spec's layers (all of them for null) are rendered
     * into a new picture, saved as the next history file, shown, and recorded as a new state. The
     * stickers are dropped when the pass took them in.
     */
    @Override
    public void setView(RasterizationOp spec) {
        if (spec == null) {
            spec = finalRasterizeOp;
            spec.sectorSweep = null;
        }
        super.setView(spec);
        long start = System.currentTimeMillis();
        CustomColorFrameBuffer frameBuffer = createBuffer(spec);
        MBTexture texture = render(frameBuffer, spec);
        String path = Gdx.files.local(FOLDER + "/" + (++internalPathCounter % MAX_RECORDS) + ".jpg").file().getAbsolutePath();
        texture.pathID = path;
        savePicture(texture, path);
        // The frame buffer gives up its share of the texture; the picture keeps it.
        texture.registerOwner();
        frameBuffer.dispose();
        setPicture(texture);
        Analytics.logTime("completeCanvas", start);
        int stickerLayer = secondaryLayer.slotIndex;
        if (spec.startLayerPos <= stickerLayer && spec.startLayerPos + spec.layersCount > stickerLayer) {
            while (secondaryLayer.sprites.size() > 0) secondaryLayer.sprites.remove(0).dispose();
            secondaryLayer.lastSprite = null;
        }
        if (new File(path).exists()) saveState(path);
    }

    /** Writes the picture that the pass read back to the file (JPEG). */
    private void savePicture(MBTexture texture, String path) {
        TextureData data = texture.getTextureData();
        if (!data.isPrepared()) data.prepare();
        Pixmap pixmap = data.consumePixmap();
        try {
            app.editor.EffectStateHolder.savePicture(pixmap, path);
        } catch (Exception e) {
            Analytics.logError("savePicture " + path + ": " + e);
            new File(path).delete();
        } finally {
            if (data.disposePixmap()) pixmap.dispose();
        }
    }

    private ArrayList<StickerData> gatherSprites() {
        ArrayList<StickerData> stickers = new ArrayList<>(secondaryLayer.sprites.size());
        for (ICanvasDrawable drawable : secondaryLayer.sprites) {
            try {
                stickers.add(new StickerData(drawable));
            } catch (Exception ignored) {
                // A drawable that StickerData cannot read is left out of the record.
            }
        }
        return stickers;
    }

    /** Records the picture at url with the stickers on the canvas as a new history state. */
    public void saveState(String url) {
        if (url == null) url = tertiaryLayer.sprites.get(0).getUrl();
        HistoryEntry entry = new HistoryEntry(129802171, new StickerChain(url, gatherSprites()), 1, true, false);
        entry.selected = true;
        HistoryManager.entrySubject.onNext(entry);
    }

    /** Sets up a history state on the GL thread: its picture, then its stickers. */
    protected void onSetupCanvas(HistoryEntry entry) {
        final StickerChain state = entry.value;
        busy.set(true);
        Gdx.app.postRunnable(() -> {
            setPicture(state.backgroundUrl);
            plantStickers(state.stickers != null ? state.stickers : new ArrayList<>());
            internalPathCounter = entry.fileSlot;
            busy.set(false);
            ChangeNotifier.events.post(new TaggedValue<>(12838220, 5, entry.isDirty));
        });
    }

    /**
     * Puts the state's stickers on the canvas: a sticker with the same picture at the same place
     * is kept (and takes the stored position, colour, scale and angle); the others go once the
     * missing ones, loaded one after another, are in. Nothing is drawn on the screen meanwhile.
     */
    private void plantStickers(ArrayList<StickerData> data) {
        StickerBrush artist = pageView;
        artist.clearStickers();
        compatMode = true;
        ArrayList<ICanvasDrawable> sprites = secondaryLayer.sprites;
        for (int i = 0; i < sprites.size(); i++) {
            Spr sprite = (Spr) sprites.get(i);
            if (i < data.size() && data.get(i).stickerUrl != null && data.get(i).stickerUrl.equals(sprite.getUrl())) {
                StickerBrush.applyStickerParams(sprite, data.get(i));
            } else {
                artist.layersById.put(i, sprite);
                if (i < data.size()) artist.stickers.add(data.get(i));
            }
        }
        for (int i = sprites.size(); i < data.size(); i++) {
            artist.stickers.add(data.get(i));
        }
        if (artist.stickers.size() != 0) {
            artist.addStickersRecursively(artist.stickers.get(0));
        } else {
            artist.clearStickers();
        }
    }

    /** Listens for the history states to set up (not the new ones this canvas records). */
    private void connect() {
        Analytics.trace("CanvasEnv connect");
        if (HistoryManager.entrySubject == null) return;
        disposables.add(HistoryManager.entrySubject.filter(entry -> entry.code == 129802171 && !entry.selected)
                .subscribe(this::onSetupCanvas));
    }

    /** The artists' requests stop with the canvas. */
    @Override
    public void dispose() {
        if (effects != null) effects.mainDisposables.dispose();
        super.dispose();
    }

    @Override
    public void pause() {
        disposables.clear();
        busy.set(true);
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        busy.set(false);
        connect();
        ChangeNotifier.events.post(new TaggedValue<>(12838220, 6));
    }
}
