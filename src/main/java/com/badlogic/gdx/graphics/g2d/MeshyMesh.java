/*
 * Renders a texture as a grid mesh drawn through a Batch's shader. The constructor sizes the mesh
 * for (segments+1)² vertices and six indices per cell, fills vertices over the texture's pixel
 * size, and builds two triangles per cell. draw flushes the batch, binds the texture and renders
 * the indexed triangles with blending off. As a canvas drawable it sits at the origin with scale 1
 * and the texture's size, and the constructor requires equal segment counts.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.miderel.base.L;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;

public class MeshyMesh extends Mesh implements ICanvasDrawable {

    public boolean visible;
    public boolean clickable;

    private Texture texture;
    private final float hStep;
    private final float wStep;
    private final int MAX_COMPONENTS_PER_point = 4;
    int verSegments;
    int horSegments;
    private float[] _verticies;

    public MeshyMesh(Texture texture, int verSegments, int horSegments, boolean isStatic, VertexAttribute... attributes) {
        // Two segments each way give 3·3 = 9 vertices and 2·2·6 = 24 indices.
        super(VertexDataType.VertexArray, isStatic, (horSegments + 1) * (verSegments + 1), horSegments * verSegments * 6, attributes);
        visible = true;
        clickable = false;
        // Pixel size of one cell: a 256-pixel-high texture with 4 segments gives 64.
        hStep = 1f / verSegments * texture.getHeight();
        wStep = 1f / horSegments * texture.getWidth();

        this.texture = texture;
        this.verSegments = verSegments;
        this.horSegments = horSegments;
        _verticies = generateVerticies(verSegments, horSegments, getMaxVertices());
        setVertices(_verticies);
        setIndices(generateIndices(getMaxIndices()));
        // Checked after the buffers are filled; generateIndices steps rows by verSegments+1 while
        // each vertex column holds horSegments+1 vertices, so the grid is only correct when both
        // are equal.
        if (verSegments != horSegments) {
            throw new GdxRuntimeException("verSegments!=horSegments");
        }
    }

    public MeshyMesh(Texture texture, int horSegments, int verSegments, boolean isStatic) {
        this(texture, verSegments, horSegments, isStatic, new VertexAttribute(Usage.Position, 2, "a_position"),
                new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
                new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
    }



    @Override
    public void draw(Batch batch) {
        //reset shader if needed
        batch.flush();
        texture.bind();
        Gdx.gl.glDisable(GL20.GL_BLEND);
        // The batch's current shader must accept a_position, a_color and a_texCoord0 for the
        // default attributes.
        render(batch.getShader(), GL20.GL_TRIANGLES, 0, getNumIndices());
    }

    private float[] generateVerticies(int verSegments, int horSegments, int maxVertices) {
        // Five floats per vertex, matching the default layout: 2 position, 1 packed color, 2
        // texture coordinates.
        float[] vertices = new float[maxVertices * (MAX_COMPONENTS_PER_point + 1)];
        float stepY = 1f / verSegments;
        float stepX = 1f / horSegments;
        float rPosX, rPosY, rPosZ, u, v;
        int index = 0;
        // Vertices run up each column: vertex index is w·(horSegments+1)+h, x grows by wStep per
        // column and y by hStep per row.
        for (int w = 0; w < verSegments + 1; w++) {
            rPosX = wStep * w;
            u = w * stepY;
            for (int h = 0; h < horSegments + 1; h++) {
                rPosY = hStep * h;
                // The third float lands in the packed-color attribute under the default layout,
                // and gets a random value for each vertex.
                rPosZ = (float) Math.random();
                v = h * stepX;

                vertices[index] = rPosX;
                vertices[index + 1] = rPosY;
                vertices[index + 2] = rPosZ;
                vertices[index + 3] = u;
                // v is flipped so the row at y = 0 samples v = 1.
                vertices[index + 4] = 1 - v;
                index += 5;
            }
        }

        return vertices;
    }

    /**
     * Each vertex that is not the top of its column starts a cell with triangles (v, v+1, v+up)
     * and (v+up, v+up+1, v+1); with 2×2 segments up = 3, cells start at 0, 1, 3 and 4, and vertex
     * 2 is skipped. The loop stops once all indices are filled, so the last column is never
     * visited.
     */
    private short[] generateIndices(int maxIndices) {
        short[] result = new short[maxIndices];
        int nextUp = verSegments + 1;
        int i = 0;
        int v = 0;
        while (i < maxIndices) {
            // skip the last vertex of each row, it starts no quad
            if ((v + 1) % nextUp != 0) {
                result[i] = (short) v;
                result[i + 1] = (short) (v + 1);
                result[i + 2] = (short) (v + nextUp);
                result[i + 3] = (short) (v + nextUp);
                result[i + 4] = (short) (v + nextUp + 1);
                result[i + 5] = (short) (v + 1);
                i += 6;
            }
            v++;
        }
        return result;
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
    public Rectangle getBoundingRectangle() {
        L.e("getBoundingRectangle on MeshyMesh not implemented yet");
        return new Rectangle(getX(),getY(),getWidth()*getScaleX(),getHeight()*getScaleY());
    }

    @Override
    public void setColor(Color color) {
        L.e("color on MeshyMesh not implemented yet");
    }

    @Override
    public void setState(boolean visible, boolean clickable) {
        this.visible = visible;
        this.clickable = clickable;
    }

    @Override
    public Color getColor() {
        L.e("color on MeshyMesh not implemented yet");
        return new Color(1,1,1,1);
    }

    @Override
    public float getWidth() {
        return texture.getWidth();
    }

    @Override
    public float getHeight() {
        return texture.getHeight();
    }

    @Override
    public void translate(float deltaX, float deltaY) {
        L.e("translate on MeshyMesh not implemented yet");
    }

    @Override
    public float[] getVertices() {
        return _verticies;
    }

    @Override
    public Mesh setVertices(float[] vertices) {
        // Keeps getVertices in step with the last array uploaded, including the one set by the
        // constructor; the array is held by reference.
        _verticies = vertices;
        return super.setVertices(vertices);
    }

    @Override
    public Texture getTexture() {
        return texture;
    }

    @Override
    public void setTexture(Texture texture) {
        L.e("setTexture on MeshyMesh not implemented yet");
    }

    @Override
    public boolean isFlipX() {
        return false;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public float getRotation() {
        return 0;
    }

    @Override
    public float getX() {
        return 0;
    }

    @Override
    public float getY() {
        return 0;
    }


    @Override
    public float getScaleX() {
        return 1f;
    }

    @Override
    public float getScaleY() {
        return 1f;
    }
}
