package app.warp;

import android.graphics.PointF;

import java.util.List;

/** The bridge of the nose, warped on the picture's mesh as FaceWarp does. */
public class NoseBridgeWarp extends FaceWarp {
    public NoseBridgeWarp(PointF center, List<PointF> boundary, float[] vertices) {
        super(center, boundary, vertices);
    }
}
