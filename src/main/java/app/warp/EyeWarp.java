package app.warp;

import android.graphics.PointF;

import java.util.List;

/** An eye (its landmark and contour), warped on the picture's mesh as FaceWarp does. */
public class EyeWarp extends FaceWarp {
    public EyeWarp(PointF center, List<PointF> boundary, float[] vertices) {
        super(center, boundary, vertices);
    }
}
