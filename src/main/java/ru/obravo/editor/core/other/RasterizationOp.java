/*
 * Mutable option set handed to canvas rasterization. It holds which layers to include (start
 * position and count), whether to clear the framebuffer, whether to blend and with which GL
 * factors (source-alpha "over" by default), a sweep area, a clear colour, and whether the result
 * is wanted as a pixmap.
 */
package ru.obravo.editor.core.other;

import com.badlogic.gdx.graphics.GL20;

public class RasterizationOp {
    public int startLayerPos = 0;
    public int layersCount = 3;


    public boolean clearFbo = true;
    public boolean enableBlending = true;
    public int BLEND_SRC = GL20.GL_SRC_ALPHA;
    public int BLEND_DST = GL20.GL_ONE_MINUS_SRC_ALPHA;
    public int BLEND_SRCA = GL20.GL_SRC_ALPHA;
    public int BLEND_DSTA = GL20.GL_ONE_MINUS_SRC_ALPHA;

    public Eye.Params sectorSweep;

    public float r, g, b;

    public boolean asPixmap = false;


    public RasterizationOp() {}

    public RasterizationOp(int startLayer, int layersCount) {
        this.startLayerPos = startLayer;
        this.layersCount = layersCount;
    }

    /**
     * Each parameter lands in its own channel field despite the assignment order; a plain
     * assignment stores no alpha and validates no range.
     */
    public void setClearColor(float r, float g, float b) {
        this.r = r;
        this.b = b;
        this.g = g;
    }
}
