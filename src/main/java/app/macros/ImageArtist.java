package app.macros;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.utils.Disposable;

import app.crop.ModeHandle;
import app.map.gesture.LayerSlot;
import app.shaders.ColorShader;
import notifier.ChangeNotifier;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.Node;

/**
 * A brush (old BrushArtist): its handle, on the canvas's top layer, paints the brush's stamps into
 * a mask (the handle's paper) as the finger moves over the picture; the layer draws the picture
 * with the artist's shader through that mask. Mode 101 paints, 102 erases, 201 lets the finger
 * move the picture instead; the colour list sets the shader's colour, the slider its strength.
 */
public class ImageArtist<D extends ColorShader> extends PaintArtist<D, ModeHandle> implements OverlayHost {
    /** The brush's size on the screen, in pixels, and its two stamps' pictures (brush, eraser). */
    public final float scale;
    public final String texturePath, maskPath;

    public ImageArtist(D shader, Node node) {
        this(shader, node, ChangeNotifier.baseSize, "red_brushd.jpg", "brushe34.png");
    }

    public ImageArtist(D shader, Node node, float scale, String texturePath, String maskPath) {
        super(shader, node);
        this.scale = scale;
        this.texturePath = texturePath;
        this.maskPath = maskPath;
        // Made once the three fields are set, which createDrawer reads.
        this.overlay = createDrawer();
    }

    public ModeHandle createDrawer() {
        return new ModeHandle(this, new MBTexture(this.texturePath), new MBTexture(this.maskPath), this.scale);
    }

    /** The slot draws with the artist's shader only once the mask exists (onStart). */
    @Override
    public D load(LayerSlot slot) {
        super.load(slot);
        return null;
    }

    @Override
    public void buildPipeline() {
        super.buildPipeline();
        // The mode buttons (8) and the colour list (17).
        this.disposables.add(ChangeNotifier.events.ofType(EditorEvent.class)
                .filter(event -> event.type == 8 || event.type == 17).subscribe(this::onEvent));
    }

    /**
     * Without a shader the tool is declined. Otherwise the handle goes on the top layer (its paper
     * is made there), the shader takes the paper as its mask and the layer draws with it; the
     * picture can then be painted on.
     */
    @Override
    public void onStart() {
        if (this.shader == null) {
            stop();
            return;
        }
        super.onStart();
        this.shader.mask = this.overlay.drawableBinding;
        this.shader.bounds.set(this.slot.canvas.unitRect);
        this.slot.setShader(this.shader);
        this.slot.dirty = true;
        if (this.slot.lastSprite != null) ((Spr) this.slot.lastSprite).setState(true, true);
    }

    /** Mode (7): 101 and 102 go to the handle, 201 leaves the picture to the gestures; colour (16). */
    @Override
    public void onAction(float value, int type, int code) {
        if (type == 7) {
            if (code == 101 || code == 102) this.overlay.setMode(value, code);
            if (this.slot != null) this.slot.dirty = code != 201;
        } else if (type == 16) {
            // Only the colour changes; the alpha (the strength) stays.
            float alpha = this.shader.color.a;
            Color.argb8888ToColor(this.shader.color, code);
            this.shader.color.a = alpha;
        } else {
            super.onAction(value, type, code);
        }
    }

    /** A move over the picture paints (not while two fingers pinch). */
    @Override
    public boolean dragMarker(ICanvasDrawable sprite, float dx, float dy, float x, float y, boolean pinching) {
        if (pinching) return false;
        return this.overlay.onDrag(null, dx, dy, x, y, false);
    }

    @Override
    public Disposable onExit() {
        if (this.slot != null) {
            this.slot.dirty = false;
            if (this.slot.lastSprite != null) ((Spr) this.slot.lastSprite).setState(true, false);
        }
        return super.onExit();
    }
}
