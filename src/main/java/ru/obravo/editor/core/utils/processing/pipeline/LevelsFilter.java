/*
 * Holds key names for levels settings and turns a JSON string of overall levels into a
 * FullSettings value. parseFullSettings reads five integer fields on a 0–255 scale and divides
 * each by 255, giving floats where 0 maps to 0 and 255 maps to 1. FullSettings is a read-only
 * holder for those five values.
 */
package ru.obravo.editor.core.utils.processing.pipeline;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelsFilter {

    public static final String FULL_RGB = "full_rgb";
    public static final String MIN = "min";
    public static final String MID = "mid";
    public static final String MAX = "max";
    public static final String FULL_RED = "full_red";
    public static final String FULL_GREEN = "full_green";
    public static final String FULL_BLUE = "full_blue";
    public static final String RED = "red";
    public static final String GREEN = "green";
    public static final String BLUE = "blue";
    public static final String STATE = "state";
    public static final String RGB = "rgb";
    public static final String OUT_RGB = "out_rgb";
    public static final String OUT_RED = "out_red";
    public static final String OUT_GREEN = "out_green";
    public static final String OUT_BLUE = "out_blue";
    public static final String OUT_MAX = "out_max";
    public static final String OUT_MIN = "out_min";

    /**
     * If the JSON is malformed or a key is missing, the exception is printed and the fields not
     * yet read stay 0, so a partial result comes back instead of an error. Input values are not
     * clamped, so 300 gives about 1.176. For example, min 0, mid 128, max 255, out_min 0 and
     * out_max 255 give a mid of about 0.502.
     */
    public static FullSettings parseFullSettings(String json) {
        float min = 0f, mid = 0f, max = 0f, outMin = 0f, outMax = 0f;
        try {
            JSONObject jsonObject = new JSONObject(json);
            min = (float) jsonObject.getInt(MIN) / 255f;
            mid = (float) jsonObject.getInt(MID) / 255f;
            max = (float) jsonObject.getInt(MAX) / 255f;
            outMin = (float) jsonObject.getInt(OUT_MIN) / 255f;
            outMax = (float) jsonObject.getInt(OUT_MAX) / 255f;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new FullSettings(min, mid, max, outMin, outMax);
    }

    /**
     * Fields are set only in the constructor and have getters only, so an instance never changes
     * after creation.
     */
    public static class FullSettings {
        private float mMin;
        private float mMax;
        private float mMid;
        private float mOutMin;
        private float mOutMax;

        public float getMin() {
            return mMin;
        }

        public float getMax() {
            return mMax;
        }

        public float getMid() {
            return mMid;
        }

        public float getOutMin() {
            return mOutMin;
        }

        public float getOutMax() {
            return mOutMax;
        }

        /**
         * The parameter order (min, mid, max, outMin, outMax) differs from the field order, so
         * callers must pass mid second.
         */
        public FullSettings(float min, float mid, float max, float outMin, float outMax) {
            mMin = min;
            mMid = mid;
            mMax = max;
            mOutMax = outMax;
            mOutMin = outMin;
        }
    }
}
