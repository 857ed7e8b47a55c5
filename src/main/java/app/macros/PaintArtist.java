package app.macros;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

import app.map.gesture.LayerSlot;
import app.render.ShaderProgram;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import notifier.ChangeNotifier;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.Node;

/**
 * A tool's artist: made with the tool's node, loaded on a canvas layer (load), started (onStart),
 * fed the panel's values (onAction) while it listens, and taken off the layer (onExit). It draws
 * the layer with its shader, or with one named by the node (imagePath), and may draw an overlay.
 * Accepting the tool (event 5) runs attachDrawer, which completes the canvas with the artist's
 * result; declining it (event 6) runs stop, which puts the slot back and takes the artist off it.
 * onAction numbers the actions as the artists do, from Actions.Type's ordinal + 1 (10 power, 16
 * colour), one less than the events on the bus (11 power, 17 colour).
 */
public class PaintArtist<D extends ShaderProgram, OV extends Overlay> implements MarkerRenderer, Disposable {
    public Node node;
    public LayerSlot slot;
    public D shader;
    public OV overlay;
    /** The subscriptions made while on a layer; cleared on exit. */
    public CompositeDisposable disposables = new CompositeDisposable();
    /** What accepting renders into the new picture; null for all the layers over the whole picture. */
    public RasterizationOp bufferSpec;

    public PaintArtist(Node node) {
        this(null, node);
    }

    public PaintArtist(D shader, Node node) {
        this.shader = shader;
        this.node = node;
    }

    /**
     * Puts the artist on the slot and subscribes it to the panel's events. Returns the shader to
     * draw the slot with, or null (the slot's default) when it does not compile.
     */
    @SuppressWarnings("unchecked")
    public D load(LayerSlot slot) {
        this.slot = slot;
        // A shader that the node names replaces the artist's own (as the old Artist did).
        if (this.node != null && this.node.imagePath != null) {
            if (this.shader != null) this.shader.release();
            this.shader = (D) new ShaderProgram(this.node.imagePath);
        }
        D loaded = this.shader;
        if (loaded != null && !loaded.compiled && !loaded.compile()) {
            loaded = null;
        }
        buildPipeline();
        return loaded;
    }

    /**
     * Subscribes to the events the artist takes, each handed to onEvent; the subscriptions go into
     * disposables. Every artist takes the tool's strength (POWER, type 11), a colour vector (20),
     * and the first accept (5) or decline (6), each run on the GL thread; subclasses add theirs.
     */
    public void buildPipeline() {
        this.disposables.add(ChangeNotifier.events.ofType(EditorEvent.class).filter(event -> event.type == 11)
                .subscribe(this::onEvent));
        // A colour vector (type 20, as the colour sliders send it) sets the colour's r, g and b.
        this.disposables.add(ChangeNotifier.events.ofType(EditorEvent.class)
                .filter(event -> event.type == 20 && event.vectorValue != null)
                .subscribe(event -> {
                    final float r = event.vectorValue.x, g = event.vectorValue.y, b = event.vectorValue.z;
                    Gdx.app.postRunnable(() -> onVector(r, g, b));
                }));
        this.disposables.add(ChangeNotifier.events.ofType(EditorEvent.class).filter(event -> event.type == 5)
                .firstElement().subscribe(event -> Gdx.app.postRunnable(this::attachDrawer)));
        this.disposables.add(ChangeNotifier.events.ofType(EditorEvent.class).filter(event -> event.type == 6)
                .firstElement().subscribe(event -> Gdx.app.postRunnable(this::stop)));
    }

    /** A panel event for this artist: its value reaches onAction on the GL thread. */
    public void onEvent(EditorEvent event) {
        final float value = event.value;
        final int type = event.type - 1;
        final int code = event.code;
        Gdx.app.postRunnable(() -> onAction(value, type, code));
    }

    /** A colour vector from the panel: the shader colour's r, g and b (its alpha stays the strength). */
    public void onVector(float r, float g, float b) {
        if (this.shader == null) return;
        this.shader.color.r = r;
        this.shader.color.g = g;
        this.shader.color.b = b;
    }

    /**
     * Runs after load, once the slot draws with this artist. An artist with an overlay puts it on
     * the canvas's top layer, aimed at the slot's picture (as the old BgArtist focused its layer's
     * first sprite).
     */
    public void onStart() {
        if (this.overlay instanceof OverlayArtist && this.slot.lastSprite != null) {
            OverlayArtist<?> overlayArtist = (OverlayArtist<?>) this.overlay;
            LayerSlot top = this.slot.canvas.primaryLayer;
            if (top != null && top != this.slot && top.effect != overlayArtist) top.setEffect(overlayArtist);
            if (overlayArtist.slot != null) overlayArtist.setTarget(this.slot.lastSprite);
        }
    }

    /**
     * A panel value: type is the action (Actions.Type ordinal + 1), code its mode or index. The
     * strength (10) goes into the alpha of the shader's colour, which the shaders read as the
     * effect's amount.
     */
    public void onAction(float value, int type, int code) {
        if (this.shader == null) return;
        if (type == 10) {
            this.shader.color.a = value;
        }
    }

    /**
     * Accepting: the canvas renders the result (bufferSpec; by default this layer alone, made on
     * the first accept and then reused, as the old BgArtist) into the new picture, which takes the
     * artist off its slot. Runs on the GL thread.
     */
    public void attachDrawer() {
        if (this.slot != null) {
            if (this.bufferSpec == null) this.bufferSpec = new RasterizationOp(this.slot.slotIndex, 1);
            this.slot.canvas.setView(this.bufferSpec);
        }
    }

    /**
     * Declining: the slot is put back as it was and the artist leaves it; the stickers can be
     * touched again. Runs on the GL thread.
     */
    public void stop() {
        LayerSlot slot = this.slot;
        if (slot == null) return;
        reset();
        if (slot.canvas.secondaryLayer != null) slot.canvas.secondaryLayer.dirty = true;
        slot.setEffect(null);
    }

    /** Stops listening and leaves the slot (its overlay leaves the top layer); the caller disposes what this returns. */
    public Disposable onExit() {
        if (this.overlay instanceof OverlayArtist && ((OverlayArtist<?>) this.overlay).slot != null) {
            ((OverlayArtist<?>) this.overlay).slot.setEffect(null);
        }
        this.disposables.clear();
        this.slot = null;
        return this;
    }

    /** Sets the scissor clip before the slot is drawn (none by default). */
    public void applyClip() {
    }

    /** Draws the overlay after the slot (nothing by default). */
    public void drawOverlay(SpriteBatch canvas) {
    }

    /** Puts the slot back as it was before the tool's changes; returns this artist. */
    public PaintArtist reset() {
        return this;
    }

    @Override
    public void attach(ICanvasDrawable sprite) {
    }

    @Override
    public void release() {
    }

    @Override
    public void beginDrag() {
    }

    @Override
    public boolean pinchMarker(float scale, float angle, float x, float y, float scaleChange) {
        return false;
    }

    /** By default the sprite moves by the drag, and the camera does not pan. */
    @Override
    public boolean dragMarker(ICanvasDrawable sprite, float dx, float dy, float x, float y, boolean pinching) {
        if (sprite != null) {
            sprite.translate(dx, dy);
        }
        return true;
    }

    @Override
    public boolean moveMarker(ICanvasDrawable sprite, float x, float y) {
        return false;
    }

    @Override
    public void endPan() {
    }

    /** Frees the overlay and gives up this artist's share of the shader. */
    @Override
    public void dispose() {
        if (this.overlay != null) {
            this.overlay.dispose();
        }
        if (this.shader != null) {
            this.shader.release();
        }
    }
}
