// Stand-in for ML Kit's detected face (ML Kit face detection is not served): only the members that
// the editor calls. A face holds the landmarks and contours it was made with; an absent one is null.
package com.google.mlkit.vision.face;

import android.util.SparseArray;

import java.util.List;

public class Face {
    private final SparseArray<FaceLandmark> landmarks = new SparseArray<>();
    private final SparseArray<FaceContour> contours = new SparseArray<>();

    public Face(List<FaceLandmark> landmarks, List<FaceContour> contours) {
        for (FaceLandmark landmark : landmarks) this.landmarks.put(landmark.getLandmarkType(), landmark);
        for (FaceContour contour : contours) this.contours.put(contour.getFaceContourType(), contour);
    }

    public FaceLandmark getLandmark(int landmarkType) {
        return landmarks.get(landmarkType);
    }

    public FaceContour getContour(int contourType) {
        return contours.get(contourType);
    }
}
