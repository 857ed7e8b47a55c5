package app.warp;

import android.graphics.PointF;

import java.util.List;

/** The chin (the mouth's bottom and the face contour), warped on the picture's mesh as FaceWarp does. */
public class ChinWarp extends FaceWarp {
    public ChinWarp(PointF center, List<PointF> boundary, float[] vertices) {
        super(center, boundary, vertices);
    }
}
