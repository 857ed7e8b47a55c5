package app.warp;

import android.graphics.PointF;

import java.util.List;

/** The nose (its base and outline), warped on the picture's mesh as FaceWarp does. */
public class NoseWarp extends FaceWarp {
    public NoseWarp(PointF center, List<PointF> boundary, float[] vertices) {
        super(center, boundary, vertices);
    }
}
