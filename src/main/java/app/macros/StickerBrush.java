package app.macros;

import com.yandex.mobile.ads.impl.fo1;

import java.util.ArrayList;
import java.util.HashMap;

import app.analytics.Analytics;
import app.editor.StickerData;
import app.filters.LogErrorConsumer;
import app.callbacks.NonEmptyListFilter;
import gl.Color2;
import gl.CountedTexture;
import app.gl.sprite.Brush;
import app.reactive.ChangeNotifier;
import app.render.ShaderProgram;
import app.rules.functional.LambdaAdapterFifth;
import app.ui.TextureLoader;

/**
 * Places the queued stickers one at a time. A sticker whose texture is already found is added
 * right away; otherwise its image is loaded first.
 */
public final class StickerBrush extends StickerArtist {
    public ArrayList<StickerData> stickers = new ArrayList<>();
    public mc.e_2 pendingRequest;
    public HashMap<Integer, Brush> layersById = new HashMap<>();
    public int stickerIndex;
    public gc.b_2 disposables = new gc.b_2();

    public StickerBrush(ShaderProgram info) {
        super(info);
    }

    @Override
    public final void detach() {
        handle.detach();
    }

    @Override
    public final void buildPipeline() {
        // Subscribes to ChangeNotifier.events through a NonEmptyListFilter. The observer is kept
        // in pendingRequest so release() can call a() on it.
        zc.a_2 events = ChangeNotifier.events;
        NonEmptyListFilter filter = new NonEmptyListFilter(7);
        fc.i_2 stickerRequest = new rc.e_2<>(events, filter);
        LambdaAdapterFifth onEvent = new LambdaAdapterFifth(5, this);
        mc.e_2 observer = new mc.e_2<>(onEvent, kc.a_2.e, kc.a_2.c);
        stickerRequest.e(observer);
        this.pendingRequest = observer;
    }

    /**
     * Removes and releases the sprite for every id in layersById, then resets the queue so the
     * next batch starts at index 0.
     */
    public final void clearStickers() {
        for (Integer id : this.layersById.keySet()) {
            this.slot.sprites.remove(id.intValue()).release();
        }

        this.stickers.clear();
        this.stickerIndex = 0;
        this.layersById.clear();
        // Any pending load is passed to jc.b_2.b before the reference is dropped.
        mc.e_2 task = this.pendingTask;
        if (task != null) {
            jc.b_2.b(task);
        }

        this.pendingTask = null;
        this.slot.owner.active = false;
    }

    /**
     * Each sticker whose texture is found adds one level of recursion. After the last sticker is
     * placed, clearStickers() resets the list, index and id map.
     */
    public final void addStickersRecursively(StickerData stickerData) {
        Analytics.log("reqursivellyAdd");
        CountedTexture stickerTexture = this.findSpriteByUrl(stickerData.stickerUrl);
        if (stickerTexture != null) {
            // Adds a reference for the new sticker before the shared texture is handed to
            // addSticker.
            stickerTexture.addOwner();
            // The colour passed here is opaque black (alpha 1).
            this.addSticker(stickerTexture, new Color2(0.0F, 0.0F, 0.0F, 1.0F), true);
            ++this.stickerIndex;
            if (this.stickerIndex < this.stickers.size()) {
                StickerData next = this.stickers.get(this.stickerIndex);
                this.addStickersRecursively(next);
            } else {
                this.clearStickers();
            }
        } else {
            // Only one load is tracked at a time. The previous one goes to jc.b_2.b before it is
            // replaced.
            mc.e_2 task = this.pendingTask;
            if (task != null) {
                jc.b_2.b(task);
            }

            fc.i_2 image = ChangeNotifier.imageLoader.load(stickerData.stickerUrl, TextureLoader.Kind.Sticker);
            // The loaded result goes to fo1 together with stickerData.
            fo1 onLoaded = new fo1(this, stickerData);
            LogErrorConsumer onError = new LogErrorConsumer(6);
            mc.e_2 observer = new mc.e_2<>(onLoaded, onError, kc.a_2.c);
            image.e(observer);
            this.pendingTask = observer;
        }

    }

    /**
     * Copies stored sticker parameters onto an existing brush.
     */
    public static void applyStickerParams(Brush brush, StickerData stickerParam) {
        Color2 color = new Color2();
        // stickerParam.color is a packed int RGBA value.
        Color2.setFromIntRgba(color, stickerParam.color);
        brush.setColor(color);
        Analytics.log("Color: " + brush.getColor().alpha);
        brush.setPosition(stickerParam.x, stickerParam.y);
        boolean brushTextFlipped = stickerParam.textFlipped;
        // The flip is toggled only when the stored flag differs from the brush's current state.
        // The second argument is true for brushes wider than tall.
        brush.updateFlags(brush.getFlipped() != brushTextFlipped, brush.width > brush.height);
        float scale = stickerParam.scale;
        // Scale and rotation are set only when they differ exactly as floats.
        if (scale != brush.scale) {
            brush.setScale(scale);
        }

        float rotation = stickerParam.rotation;
        if (rotation != brush.rotation) {
            brush.setRotation(rotation);
        }

    }

    @Override
    public final void release() {
        // Disposes the event subscription before the base release runs. Setting the field to null
        // makes a repeat call skip it.
        mc.e_2 request = this.pendingRequest;
        if (request != null) {
            request.a();
        }

        this.pendingRequest = null;
        this.disposables.a();
        super.release();
    }

}
