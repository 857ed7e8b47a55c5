package app.warp;

import android.graphics.PointF;

import java.util.List;

/**
 * A face part's warp on the picture's mesh (FaceWarpEditor): the part is given by its centre and
 * its outline (the detected contour, in mesh coordinates), and each warp moves the mesh vertices
 * around the part, fully at the centre and fading out smoothly at twice the part's size. A warp
 * always starts from the vertices as they were when it was made, so a slider value gives the same
 * shape however often it is applied. Vertices are x, y, colour, u, v (five floats each).
 */
public class FaceWarp {
    public static final int STRIDE = 5;

    public final PointF center;
    /** Half the part's width and height (the largest distance of the outline from the centre). */
    public final float radiusX;
    public final float radiusY;
    /** The mesh vertices as they were when the warp was made. */
    public final float[] origin;

    public FaceWarp(PointF center, List<PointF> boundary, float[] vertices) {
        this.center = new PointF(center.x, center.y);
        float rx = 0f;
        float ry = 0f;
        for (PointF point : boundary) {
            rx = Math.max(rx, Math.abs(point.x - center.x));
            ry = Math.max(ry, Math.abs(point.y - center.y));
        }
        // A flat or empty outline still gets a small round area.
        float r = Math.max(rx, ry);
        this.radiusX = Math.max(rx, Math.max(r / 2f, 1f));
        this.radiusY = Math.max(ry, Math.max(r / 2f, 1f));
        this.origin = vertices.clone();
    }

    /** 1 at the centre, 0 from twice the part's size on, smooth in between. */
    protected float weight(float x, float y) {
        float dx = (x - center.x) / (2f * radiusX);
        float dy = (y - center.y) / (2f * radiusY);
        float d = dx * dx + dy * dy;
        if (d >= 1f) return 0f;
        float w = 1f - d;
        return w * w;
    }

    /** Bigger (strength > 0) or smaller about the centre. */
    public void scale(float[] vertices, float strength) {
        apply(vertices, strength, strength, 0f, 0f, 0f);
    }

    /** Taller or shorter about the centre. */
    public void stretch(float[] vertices, float strength) {
        apply(vertices, 0f, strength, 0f, 0f, 0f);
    }

    /** Wider or narrower about the centre. */
    public void widen(float[] vertices, float strength) {
        apply(vertices, strength, 0f, 0f, 0f, 0f);
    }

    /** Moved up (strength > 0) or down, by strength times the part's height. */
    public void shift(float[] vertices, float strength) {
        apply(vertices, 0f, 0f, 0f, strength * radiusY, 0f);
    }

    /** Turned about the centre, strength 1 being 30 degrees. */
    public void tilt(float[] vertices, float strength) {
        apply(vertices, 0f, 0f, 0f, 0f, strength * (float) Math.toRadians(30.0));
    }

    private void apply(float[] vertices, float scaleX, float scaleY, float moveX, float moveY, float angle) {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        int count = Math.min(vertices.length, origin.length);
        for (int k = 0; k + 1 < count; k += STRIDE) {
            float x = origin[k];
            float y = origin[k + 1];
            float w = weight(x, y);
            if (w == 0f) {
                vertices[k] = x;
                vertices[k + 1] = y;
                continue;
            }
            float dx = x - center.x;
            float dy = y - center.y;
            float tx = dx * (1f + scaleX) + moveX;
            float ty = dy * (1f + scaleY) + moveY;
            float rx = tx * cos - ty * sin;
            float ry = tx * sin + ty * cos;
            vertices[k] = x + (rx - dx) * w;
            vertices[k + 1] = y + (ry - dy) * w;
        }
    }
}
