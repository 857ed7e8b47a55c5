// Stand-in for ML Kit's face detection (not served): it does not look at the pixels; it lays out
// one face of average proportions in the middle of a picture of the given size (picture pixels,
// y down, as ML Kit gives them), with the landmarks and contours that the face tools read.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FaceDetection {
    /**
     * ML Kit's getClient gives a FaceDetector, whose process takes an InputImage and answers
     * through a Task; here the client is this class, and process returns the list at once from a
     * width and height.
     */
    public static FaceDetection getClient() {
        return new FaceDetection();
    }

    public List<Face> process(float width, float height) {
        float fw = 0.5f * Math.min(width, height), fh = 1.3f * fw;
        float cx = width / 2f, cy = height / 2f;
        List<FaceLandmark> landmarks = Arrays.asList(
                new FaceLandmark(FaceLandmark.LEFT_EYE, new PointF(cx - 0.2f * fw, cy - 0.1f * fh)),
                new FaceLandmark(FaceLandmark.RIGHT_EYE, new PointF(cx + 0.2f * fw, cy - 0.1f * fh)),
                new FaceLandmark(FaceLandmark.NOSE_BASE, new PointF(cx, cy + 0.1f * fh)),
                new FaceLandmark(FaceLandmark.MOUTH_BOTTOM, new PointF(cx, cy + 0.28f * fh)));
        List<FaceContour> contours = Arrays.asList(
                new FaceContour(FaceContour.FACE, ellipse(cx, cy, fw / 2f, fh / 2f, 36)),
                new FaceContour(FaceContour.LEFT_EYE, ellipse(cx - 0.2f * fw, cy - 0.1f * fh, 0.08f * fw, 0.03f * fh, 16)),
                new FaceContour(FaceContour.RIGHT_EYE, ellipse(cx + 0.2f * fw, cy - 0.1f * fh, 0.08f * fw, 0.03f * fh, 16)),
                new FaceContour(FaceContour.LEFT_EYEBROW_TOP, line(cx - 0.32f * fw, cy - 0.2f * fh, cx - 0.08f * fw, cy - 0.2f * fh, 5)),
                new FaceContour(FaceContour.LEFT_EYEBROW_BOTTOM, line(cx - 0.32f * fw, cy - 0.18f * fh, cx - 0.08f * fw, cy - 0.18f * fh, 5)),
                new FaceContour(FaceContour.RIGHT_EYEBROW_TOP, line(cx + 0.08f * fw, cy - 0.2f * fh, cx + 0.32f * fw, cy - 0.2f * fh, 5)),
                new FaceContour(FaceContour.RIGHT_EYEBROW_BOTTOM, line(cx + 0.08f * fw, cy - 0.18f * fh, cx + 0.32f * fw, cy - 0.18f * fh, 5)),
                new FaceContour(FaceContour.UPPER_LIP_TOP, line(cx - 0.15f * fw, cy + 0.2f * fh, cx + 0.15f * fw, cy + 0.2f * fh, 11)),
                new FaceContour(FaceContour.UPPER_LIP_BOTTOM, line(cx - 0.13f * fw, cy + 0.22f * fh, cx + 0.13f * fw, cy + 0.22f * fh, 9)),
                new FaceContour(FaceContour.LOWER_LIP_TOP, line(cx - 0.13f * fw, cy + 0.23f * fh, cx + 0.13f * fw, cy + 0.23f * fh, 9)),
                new FaceContour(FaceContour.LOWER_LIP_BOTTOM, line(cx - 0.15f * fw, cy + 0.26f * fh, cx + 0.15f * fw, cy + 0.26f * fh, 9)),
                new FaceContour(FaceContour.NOSE_BRIDGE, line(cx, cy - 0.08f * fh, cx, cy + 0.05f * fh, 2)),
                new FaceContour(FaceContour.NOSE_BOTTOM, line(cx - 0.07f * fw, cy + 0.1f * fh, cx + 0.07f * fw, cy + 0.1f * fh, 3)));
        // This always returns exactly one face, while ML Kit's list holds as many faces as it
        // finds, including none.
        List<Face> faces = new ArrayList<>();
        faces.add(new Face(landmarks, contours));
        return faces;
    }

    private static List<PointF> ellipse(float cx, float cy, float rx, float ry, int n) {
        List<PointF> points = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            double a = 2 * Math.PI * i / n;
            points.add(new PointF(cx + rx * (float) Math.cos(a), cy + ry * (float) Math.sin(a)));
        }
        return points;
    }

    private static List<PointF> line(float x0, float y0, float x1, float y1, int n) {
        List<PointF> points = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            float t = n == 1 ? 0f : i / (float) (n - 1);
            points.add(new PointF(x0 + (x1 - x0) * t, y0 + (y1 - y0) * t));
        }
        return points;
    }
}
