/*
 * Packs a transform's position and scaled size into one four-component color uniform,
 * u_Distortion. applyParams reads an optional matrix JSON for the scale, along with a position, a
 * relative area and an overlay text size. It combines these with the current area through
 * calcActualScales. setContext only uploads the stored color, so setSource must run before
 * applyParams.
 */
package ru.obravo.editor.core.utils.processing.pipeline;

import android.graphics.PointF;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.filters.FilterEffect;

public class TransformFilter implements FilterEffect {
    public static final String ATTR_INTERNAL_TRANSFORM = "internalTransform";
    public static final String ATTR_X = "x";
    public static final String ATTR_Y = "y";
    public static final String ATTR_REL_AREA = "relArea";
    /**
     * Uniform scale taken from the matrix JSON, applied to both axes and starting at 1.
     */
    private float mScaleX;
    private float mScaleY;
    /**
     * Its r, g, b and a channels hold x, y, scaled width and scaled height, not a color.
     */
    private Color mDistortion;
    protected Rectangle areaBounds;
    /**
     * Rotation in degrees, worked out from the matrix JSON.
     */
    private float mAlpha;
    private float mX = 0.f;
    private float mY = 0.f;
    /**
     * Factor that sizes the overlay relative to the square root of the area's pixel count.
     */
    private float mRelArea = 0.00061f;

    public static final String OV_TEXT_WIDTH = "OV_TEXT_WIDTH";
    public static final String OV_TEXT_HEIGHT = "OV_TEXT_HEIGHT";

    public static final String ATTR_SRC = "src";
    public static final String ATTR_BLEND_MODE = "blendMode";
    public static final String VECTOR_LAYER = "addVectorLayer";

    public TransformFilter () {
        mScaleX = 1.f;
        mScaleY = 1.f;
        mDistortion = new Color();
    }

    @Override
    public void setSource(Rectangle area) {
        areaBounds = area;
    }

    @Override
    public boolean applyParams(HashMap<String, Object> params) {
        if (params.containsKey(ATTR_INTERNAL_TRANSFORM)) {
            try {
                // On malformed JSON or a missing a or c, the error is printed. The scale is
                // assigned only after both reads, so it keeps its previous value.
                parseAndSetJsonMatrix((String) params.get(ATTR_INTERNAL_TRANSFORM));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (params.containsKey(ATTR_X)) {
            mX = (float)params.get(ATTR_X);
        }
        if (params.containsKey(ATTR_Y)) {
            mY = (float)params.get(ATTR_Y);
        }
        if (params.containsKey(ATTR_REL_AREA)) {
            mRelArea = (float)params.get(ATTR_REL_AREA);
        }
        // A missing size defaults to 1, so that factor drops out of the scale.
        int ovTextWidth = 1, ovTextHeight = 1;
        if (params.containsKey(OV_TEXT_WIDTH)) {
            ovTextWidth = (int)params.get(OV_TEXT_WIDTH);
        }
        if (params.containsKey(OV_TEXT_HEIGHT)) {
            ovTextHeight = (int)params.get(OV_TEXT_HEIGHT);
        }
        // The distortion is rebuilt on every call, even when no key matched, and needs areaBounds
        // from setSource. applyParams returns false regardless.
        PointF actualScales = calcActualScales(ovTextWidth, ovTextHeight, mRelArea, mScaleX, mScaleY);
        mDistortion = new Color(mX, mY, actualScales.x, actualScales.y);
        return false;
    }

    /**
     * Example: a 1000x500 area, relArea 0.00061, scale 1 and text 200x50 give mediumSize ≈ 0.4313,
     * scX ≈ 0.0863 and scY ≈ 0.0431. A zero width or height makes the result NaN or infinite.
     */
    private PointF calcActualScales (int ovTextWidth, int ovTextHeight, float relArea, float scaleX, float scaleY) {
        float mediumSize = (float)Math.sqrt(areaBounds.getWidth() * areaBounds.getHeight()) * relArea;
        float scX = scaleX * mediumSize * (float)ovTextWidth / areaBounds.getWidth();
        float scY = scaleY * mediumSize * (float)ovTextHeight / areaBounds.getHeight();
        return new PointF(scX, scY);
    }

    /**
     * The scale is the length of (a, c). The rotation is acos(a / scale) in degrees, signed by c,
     * so a = 0 and c = 2 give scale 2 and 90 degrees. When a and c are both 0, a / 0 yields NaN,
     * and the check resets the rotation to 0.
     */
    private void parseAndSetJsonMatrix (String matrixString) throws JSONException {
        JSONObject jsonObject = new JSONObject(matrixString);
        double a = jsonObject.getDouble("a");
        double c = jsonObject.getDouble("c");
        mScaleX = mScaleY = (float)Math.sqrt(a * a + c * c);
        mAlpha = (float) (Math.acos(a / mScaleX) * 180.0 / Math.PI * Math.signum(c));
        if (Float.isNaN(mAlpha) || Float.isInfinite(mAlpha)) {
            mAlpha = 0.f;
        }
    }

    @Override
    public void setContext(ShaderProgram currentShaderProgram) {
        // Sent only when the program declares this uniform. Otherwise setContext does nothing.
        if (currentShaderProgram.hasUniform("u_Distortion")) {
            currentShaderProgram.setUniformf("u_Distortion", mDistortion);
        }
    }

    @Override
    public String getName() {
        return null;
    }
}
