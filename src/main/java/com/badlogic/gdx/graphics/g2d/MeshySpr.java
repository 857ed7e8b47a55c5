/*
 * Draws a texture as a grid of quads through a Batch instead of one sprite quad. The constructor
 * builds the grid once in the batch's five-float vertex layout (x, y, packed color, u, v) in
 * texture pixels from the origin. draw gathers each cell's four corners from that grid into one
 * quad and sends it to the batch.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.MBTexture;

public class MeshySpr extends Spr {
    final float[] actualVertices;
    private int actualSize;
    private final float hStep;
    private final float wStep;
    private final int verSegments, horSegments;


    public MeshySpr(MBTexture texture, int verSegments, int horSegments) {
        super(texture);
        this.verSegments = verSegments;
        this.horSegments = horSegments;
        hStep = 1f / verSegments * texture.getHeight();
        wStep = 1f / horSegments * texture.getWidth();
        // Grid vertex count; 3 by 2 segments give 4·3 = 12.
        actualSize = (verSegments + 1) * (horSegments + 1);
        actualVertices = generateVerticies(verSegments, horSegments, actualSize);
    }


    private float[] generateVerticies(int verSegments, int horSegments, int maxVertices) {
        float[] vertices = new float[maxVertices * Sprite.VERTEX_SIZE];
        float stepY = 1f / verSegments;
        float stepX = 1f / horSegments;
        float rPosX, rPosY, rPosZ, u, v;
        int index = 0, h, w;
        // Each outer step is one horizontal row at height hStep·w; the vertex index is
        // w·(horSegments+1)+h, and v grows with y without the flip MeshyMesh applies.
        for (w = 0; w < verSegments + 1; w++) {
            rPosY = hStep * w;
            v = w * stepY;
            for (h = 0; h < horSegments + 1; h++) {
                rPosX = wStep * h;
                // packed color value
                rPosZ = -1.7014117E38F;
                u = h * stepX;

                vertices[index] = rPosX;
                vertices[index + 1] = rPosY;
                vertices[index + 2] = rPosZ;
                vertices[index + 3] = u;
                vertices[index + 4] = v;
                index += 5;
            }
        }

        return vertices;
    }


    @Override
    public void draw(Batch batch) {
        // SpriteBatch takes quads (bottom left, top left, top right, bottom right), so each grid cell goes as one.
        float[] quad = new float[Sprite.SPRITE_SIZE];
        int row = horSegments + 1;
        for (int w = 0; w < verSegments; w++)
            for (int h = 0; h < horSegments; h++) {
                // With horSegments 2 the row length is 3, so cell (w = 1, h = 0) starts at 3 and
                // uses corners 3, 6, 7 and 4.
                int bottomLeft = w * row + h;
                System.arraycopy(actualVertices, bottomLeft * 5, quad, 0, 5);
                System.arraycopy(actualVertices, (bottomLeft + row) * 5, quad, 5, 5);
                System.arraycopy(actualVertices, (bottomLeft + row + 1) * 5, quad, 10, 5);
                System.arraycopy(actualVertices, (bottomLeft + 1) * 5, quad, 15, 5);
                batch.draw(texture, quad, 0, Sprite.SPRITE_SIZE);
            }
    }

    @Override
    public float[] getVertices() {
        // Returns the Spr's own quad vertices, not the grid in actualVertices.
        return super.getVertices();
    }
}
