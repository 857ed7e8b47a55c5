package app.warp;

import android.graphics.PointF;

import java.util.List;

/** The jaw (the face contour), warped on the picture's mesh as FaceWarp does. */
public class JawWarp extends FaceWarp {
    public JawWarp(PointF center, List<PointF> boundary, float[] vertices) {
        super(center, boundary, vertices);
    }
}
