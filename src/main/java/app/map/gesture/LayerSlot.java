package app.map.gesture;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

import app.macros.PaintArtist;
import app.render.ShaderProgram;

import java.util.ArrayList;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;

/**
 * One layer of the canvas: its sprites in drawing order (the last on top), the artist that works
 * on it (effect) and the shader it draws with (the artist's, or the layer's default).
 */
public class LayerSlot implements Disposable {
    public final int slotIndex;
    public final CanvasRenderer canvas;
    public final ShaderProgram defaultShader;
    public ShaderProgram shader;
    public PaintArtist effect;
    public ArrayList<ICanvasDrawable> sprites = new ArrayList<>(5);
    /** The sprite that has the focus (the most recently added one at first). */
    public ICanvasDrawable lastSprite;
    /** A slot is hit-tested only when dirty (touchable) and active (shown). */
    public boolean dirty;
    public boolean active = true;

    /** Registers as an owner of the default shader, which the slot releases when it is done. */
    public LayerSlot(ShaderProgram defaultShader, CanvasRenderer canvas, int slotIndex) {
        this.slotIndex = slotIndex;
        this.canvas = canvas;
        this.defaultShader = defaultShader;
        this.shader = defaultShader;
        defaultShader.refCount++;
    }

    /**
     * The previous artist leaves the slot before the new one is loaded on it; an artist that gives
     * no shader leaves the slot on its default shader.
     */
    public void setEffect(PaintArtist artist) {
        if (this.effect != null) {
            this.effect.onExit().dispose();
        }
        this.effect = artist;
        if (artist != null) {
            ShaderProgram loaded = artist.load(this);
            this.shader = loaded != null ? loaded : this.defaultShader;
            artist.onStart();
        } else {
            this.shader = this.defaultShader;
        }
    }

    /** Draws with the given shader from now on, or with the default one for null. */
    public void setShader(ShaderProgram shader) {
        this.shader = shader == null ? this.defaultShader : shader;
    }

    public void add(ICanvasDrawable sprite) {
        this.sprites.add(sprite);
        this.lastSprite = sprite;
    }

    public void addSprite(ICanvasDrawable sprite) {
        add(sprite);
    }

    /** An inactive or empty slot is not drawn. */
    public boolean isVisible() {
        return active && sprites.size() > 0;
    }

    /**
     * Draws the sprites with the slot's shader (the default one when it is not compiled), whose
     * colour (the artist's values) the focused sprite takes; the artist sets its clip before and
     * draws its overlay after.
     */
    public void draw(SpriteBatch batch) {
        if (effect != null) effect.applyClip();
        if (shader.applyTo(batch)) {
            if (lastSprite != null) lastSprite.setColor(shader.color);
        } else defaultShader.applyTo(batch);
        for (ICanvasDrawable sprite : sprites) {
            if (sprite.isVisible()) sprite.draw(batch);
        }
        if (effect != null) effect.drawOverlay(batch);
    }

    /** Takes the artist off, and disposes and drops the sprites. */
    public void clearSprites() {
        setEffect(null);
        lastSprite = null;
        for (ICanvasDrawable sprite : sprites) sprite.dispose();
        sprites.clear();
    }

    @Override
    public void dispose() {
        clearSprites();
        defaultShader.release();
    }
}
