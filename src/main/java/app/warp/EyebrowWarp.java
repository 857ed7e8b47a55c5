package app.warp;

import android.graphics.PointF;

import java.util.List;

/** An eyebrow (its top and bottom contours), warped on the picture's mesh as FaceWarp does. */
public class EyebrowWarp extends FaceWarp {
    public EyebrowWarp(PointF center, List<PointF> boundary, float[] vertices) {
        super(center, boundary, vertices);
    }
}
