package app.macros;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

import app.map.gesture.LayerSlot;
import app.render.ShaderProgram;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.Node;

/**
 * A tool's artist: made with the tool's node, loaded on a canvas layer (load), started (onStart),
 * fed the panel's values (onAction) while it listens, and taken off the layer (onExit). It draws
 * the layer with its shader, or with one named by the node (imagePath), and may draw an overlay.
 * Accepting or declining the tool is the canvas's part: it completes the slot, or takes the artist
 * off it (LayerSlot.setEffect(null)).
 */
public class PaintArtist<D extends ShaderProgram, OV extends Overlay> implements MarkerRenderer, Disposable {
    public Node node;
    public LayerSlot slot;
    public D shader;
    public OV overlay;
    /** The subscriptions made while on a layer; cleared on exit. */
    public CompositeDisposable disposables = new CompositeDisposable();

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
        // An artist made without a shader draws with the one its node names.
        if (this.shader == null && this.node != null && this.node.imagePath != null) {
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
     * Where a subclass subscribes to the events it takes (each handler hands them to onEvent); the
     * subscriptions go into disposables.
     */
    public void buildPipeline() {
    }

    /** A panel event for this artist: its value reaches onAction on the GL thread. */
    public void onEvent(EditorEvent event) {
        final float value = event.value;
        final int type = event.type;
        final int code = event.code;
        Gdx.app.postRunnable(() -> onAction(value, type, code));
    }

    /** Runs after load, once the slot draws with this artist. */
    public void onStart() {
    }

    /** A panel value: type is the event type, code its mode or index. */
    public void onAction(float value, int type, int code) {
    }

    /** Stops listening and leaves the slot; the caller disposes what this returns. */
    public Disposable onExit() {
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
