/*
 * Contract for an item the canvas can draw. It exposes position, scale, rotation, size, horizontal
 * flip, colour, texture and raw vertex floats, and draws itself into a libGDX Batch. It also
 * reports whether it is visible and clickable; setState sets both flags in one call. Because it
 * extends Disposable, implementers release their resources in dispose.
 */
package ru.obravo.editor.core.data.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

public interface ICanvasDrawable extends Disposable {
    public static final int VERTEX_PAC_SIZE = 5;
    public static final int X = 0;
    public static final int Y = 1;
    public static final int COLOR = 2;

    float getScaleX();

    float getScaleY();

    float getX();

    float getY();

    float[] getVertices();

    Mesh setVertices(float[] vertices);

    boolean isFlipX();

    float getWidth();

    float getHeight();

    void draw(Batch batch);

    void setColor(Color color);

    Color getColor();

    Rectangle getBoundingRectangle();

    Texture getTexture();

    void setTexture(Texture texture);

    void translate(float x, float y);

    float getRotation();

    boolean isVisible();

    boolean isClickable();

    void setState(boolean visible, boolean clickable);

    String getUrl();
}
