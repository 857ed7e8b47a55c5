package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;

/**
 * A libGDX Sprite placed on the canvas: visible and clickable flags, the picture's path as its url,
 * and a dispose that gives up its share of a reference-counted texture.
 */
public class Spr extends Sprite implements ICanvasDrawable {
    public boolean visible = true;
    /** Only a clickable sprite can be picked by a touch. */
    public boolean clickable = false;
    /** What the sprite is to its owner (a handle's index, for one). */
    public int id;

    public Spr(Texture texture) {
        super(texture);
        setOriginCenter();
    }

    /** The whole texture stretched over the given rectangle. */
    public Spr(Texture texture, Rectangle bounds) {
        super(texture);
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        setOriginCenter();
    }

    public Spr(TextureRegion region) {
        super(region);
        setOriginCenter();
    }

    @Override
    public Mesh setVertices(float[] vertices) {
        System.arraycopy(vertices, 0, getVertices(), 0, Math.min(vertices.length, SPRITE_SIZE));
        return null;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void setState(boolean visible, boolean clickable) {
        this.visible = visible;
        this.clickable = clickable;
    }

    @Override
    public String getUrl() {
        Texture texture = getTexture();
        return texture instanceof MBTexture ? ((MBTexture) texture).pathID : null;
    }

    /** Takes the other sprite's place: its bounds, origin, rotation and scale (not its picture or flip). */
    public void setTransform(Spr other) {
        setBounds(other.getX(), other.getY(), other.getWidth(), other.getHeight());
        setOrigin(other.getOriginX(), other.getOriginY());
        setRotation(other.getRotation());
        setScale(other.getScaleX(), other.getScaleY());
    }

    /** Gives up the sprite's share of a shared texture; plain textures stay with their owner. */
    @Override
    public void dispose() {
        Texture texture = getTexture();
        if (texture instanceof MBTexture) texture.dispose();
    }
}
