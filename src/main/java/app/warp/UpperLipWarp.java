package app.warp;

import android.graphics.PointF;

import java.util.List;

/** The mouth (the lips' centre and outer contour), warped on the picture's mesh as FaceWarp does. */
public class UpperLipWarp extends FaceWarp {
    public UpperLipWarp(PointF center, List<PointF> boundary, float[] vertices) {
        super(center, boundary, vertices);
    }
}
