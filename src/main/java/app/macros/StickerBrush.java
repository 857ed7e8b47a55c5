package app.macros;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.glutils.BitmapTextureData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import analytics.Analytics;
import app.editor.StickerData;
import app.render.ShaderProgram;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import notifier.ChangeNotifier;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.EditorEvent;

/**
 * The canvas's sticker artist (on the sticker layer). It places the queued stickers of a history
 * state one at a time: a sticker whose texture is already found is added right away; otherwise
 * its image is loaded first. A merge (event 7) bakes the stickers into the picture.
 */
public final class StickerBrush extends StickerArtist {
    public ArrayList<StickerData> stickers = new ArrayList<>();
    public Disposable pendingRequest;
    /** The stickers (by index on the layer) to remove once the queue is placed. */
    public HashMap<Integer, Spr> layersById = new HashMap<>();
    public int stickerIndex;
    public CompositeDisposable disposables = new CompositeDisposable();

    public StickerBrush(ShaderProgram info) {
        super(info);
    }

    @Override
    public final void buildPipeline() {
        // A merge (the event, or the screen's merge command) completes the canvas, on the GL
        // thread. The observer is kept in pendingRequest so dispose() can end it.
        this.pendingRequest = ChangeNotifier.events.ofType(EditorEvent.class).filter(event -> event.type == 7)
                .map(event -> (Object) event).mergeWith(ChangeNotifier.actions.filter(action -> action.a == Actions.Type.MERGE))
                .subscribe(event -> Gdx.app.postRunnable(new ReleaseTask(this)));
    }

    /**
     * Removes and releases the sprite for every id in layersById (from the last, so the indices
     * stay valid), then resets the queue so the next batch starts at index 0; the canvas draws on
     * the screen again.
     */
    public final void clearStickers() {
        ArrayList<Integer> ids = new ArrayList<>(this.layersById.keySet());
        Collections.sort(ids, Collections.reverseOrder());
        for (Integer id : ids) {
            this.slot.sprites.remove(id.intValue()).dispose();
        }

        this.stickers.clear();
        this.stickerIndex = 0;
        this.layersById.clear();
        // Any pending load is cancelled before the reference is dropped.
        Disposable task = this.pendingTask;
        if (task != null) {
            task.dispose();
        }

        this.pendingTask = null;
        this.slot.canvas.compatMode = false;
    }

    /**
     * Each sticker whose texture is found adds one level of recursion. After the last sticker is
     * placed, clearStickers() resets the list, index and id map.
     */
    public final void addStickersRecursively(StickerData stickerData) {
        Analytics.log("reqursivellyAdd");
        Texture stickerTexture = this.findSpriteByUrl(stickerData.stickerUrl);
        if (stickerTexture != null) {
            // Adds a reference for the new sticker before the shared texture is handed to
            // addSticker.
            ((MBTexture) stickerTexture).registerOwner();
            // The stored parameters (colour, position, flip, scale, rotation) are applied to the new sprite.
            applyStickerParams(this.addSticker(stickerTexture, new Color(), false), stickerData);
            ++this.stickerIndex;
            if (this.stickerIndex < this.stickers.size()) {
                StickerData next = this.stickers.get(this.stickerIndex);
                this.addStickersRecursively(next);
            } else {
                this.clearStickers();
            }
        } else {
            // Only one load is tracked at a time. The previous one is cancelled before it is
            // replaced.
            Disposable task = this.pendingTask;
            if (task != null) {
                task.dispose();
            }

            // The loaded picture is added on the GL thread with the stored parameters, then the
            // next queued sticker follows.
            this.pendingTask = loadSticker(stickerData.stickerUrl).subscribe(
                    bitmap -> Gdx.app.postRunnable(() -> {
                        if (this.slot == null) return;
                        Analytics.log("addSticker postRunnable");
                        applyStickerParams(this.addSticker(new MBTexture(new BitmapTextureData(bitmap, false, false),
                                stickerData.stickerUrl), new Color(), false), stickerData);
                        if (++this.stickerIndex < this.stickers.size()) {
                            this.addStickersRecursively(this.stickers.get(this.stickerIndex));
                        } else {
                            this.clearStickers();
                        }
                    }),
                    error -> {
                        Analytics.logError("sticker " + stickerData.stickerUrl + ": " + error);
                        Gdx.app.postRunnable(() -> {
                            if (this.slot == null) return;
                            if (++this.stickerIndex < this.stickers.size()) {
                                this.addStickersRecursively(this.stickers.get(this.stickerIndex));
                            } else {
                                this.clearStickers();
                            }
                        });
                    });
        }

    }

    /**
     * Copies stored sticker parameters onto an existing sprite.
     */
    public static void applyStickerParams(Spr brush, StickerData stickerParam) {
        Color color = new Color();
        // stickerParam.color is a packed int RGBA value.
        Color.rgba8888ToColor(color, stickerParam.color);
        brush.setColor(color);
        Analytics.log("Color: " + brush.getColor().a);
        brush.setPosition(stickerParam.x, stickerParam.y);
        brush.setFlip(stickerParam.textFlipped, false);
        float scale = stickerParam.scale;
        // Scale and rotation are set only when they differ exactly as floats.
        if (scale != brush.getScaleX()) {
            brush.setScale(scale);
        }

        float rotation = stickerParam.rotation;
        if (rotation != brush.getRotation()) {
            brush.setRotation(rotation);
        }

    }

    @Override
    public final void dispose() {
        // Disposes the event subscription before the base dispose runs. Setting the field to null
        // makes a repeat call skip it.
        Disposable request = this.pendingRequest;
        if (request != null) {
            request.dispose();
        }

        this.pendingRequest = null;
        this.disposables.dispose();
        super.dispose();
    }

}
