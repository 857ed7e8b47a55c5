/*
 * Keeps gradient settings taken from parameter maps and uploads them as uniforms to whichever
 * program setContext is given. applyParams converts angles, fades, type names and alphas into
 * shader-ready fields, and clears onceHandled whenever any known key matched. setContext uploads
 * the stored values. After it feeds a program that has u_GradType, it skips later calls until the
 * next applied change. setSource must run before setContext, because setContext derives the aspect
 * ratio from the stored area.
 */
package ru.obravo.editor.core.utils.processing.pipeline;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;

import java.util.HashMap;

import app.filters.FilterEffect;

/**
 * Sends gradient colors, type, angle, fade and aspect ratio to the program passed to setContext.
 * getName returns null, so this class names no shader of its own.
 */
public class Gradient implements FilterEffect {

    public static final String ALPHA1 = "alpha1";
    public static final String ALPHA2 = "alpha2";
    public static final String COLOR1 = "color1";
    public static final String COLOR2 = "color2";
    public static final String ANGLE_RADIAN = "angle_radian";
    public static final String ANGLE = "angle";
    public static final String TYPE = "gradientType";
    public static final String FADE = "fade";
    /**
     * Despite its name, this key is the string "none". Its presence only marks the params as
     * applied, and nothing is stored for it.
     */
    public static final String BLEND_MODE = "none";
    public static final String NORMAL = "normal";
    public static final String ADD = "add";
    public static final String DARKEN = "darken";
    public static final String MULTIPLY = "multiply";
    public static final String LIGHTEN = "lighten";
    public static final String SCREEN = "screen";
    public static final String OVERLAY = "overlay";
    public static final String SOFTLIGHT = "softlight";
    public static final String HARDLIGHT = "hardlight";
    public static final String DIFFERENCE = "difference";
    public static final String EXCLUSION = "exclusion";
    public static final String ASPECT_RATIO = "aspect_ratio";
    public static final String RATIO = "ratio";
    /**
     * Values of the TYPE param, which applyParams maps to 0, 1 and 2.
     */
    public static final String LINEAR = "linear";
    public static final String RADIAL = "radial";
    public static final String MIRROR = "mirror";
    public static final String SUBTRACT = "subtract";

    public static final String ATTR_CANVAS_FADE = "canvasFade";
    public static final String RIGHT_BOTTOM = "right_bottom";

    private String mPathToShader;
    /**
     * Stored by setSource and read in setContext. It stays null until setSource runs, and
     * setContext then throws NullPointerException.
     */
    protected Rectangle areaBounds;
    private int mColor1 = 0xff00ff00;
    private Color mCColor1 = new Color(android.graphics.Color.red(mColor1) / 255F, android.graphics.Color.green(mColor1) / 255F,
            android.graphics.Color.blue(mColor1) / 255F, 1.0f);
    private int mColor2 = 0xff0000ff;
    private Color mCColor2 = new Color(android.graphics.Color.red(mColor2) / 255F, android.graphics.Color.green(mColor2) / 255F,
            android.graphics.Color.blue(mColor2) / 255F, 1.0f);
    private float mRatio = 0f;
    private float mAspectRatio = 1f;
    /**
     * Angle in radians. The default is 90 degrees.
     */
    private float mAngle = (float) Math.PI / 2f;
    private int mType = 0;
    /**
     * Holds 1 minus the fade param, so the default of 1.0 corresponds to a fade of 0.
     */
    private float mFade = 1.0f;
    /**
     * Constant pair sent as u_RightBottom. No param changes it.
     */
    private float[] mRightBottom = new float[] {0.00434782f, 0.002444987f};

    /**
     * Set only once a program exposing u_GradType has been fed. applyParams clears it when params
     * are applied, so the next setContext call sends the new values.
     */
    boolean onceHandled = false;

    public Gradient() {

    }

    @Override
    public boolean applyParams(HashMap<String, Object> params) {
        boolean applied = false;
        if (params.containsKey(COLOR1)) {
            mColor1 = (int)params.get(COLOR1);
            mCColor1 = new Color(android.graphics.Color.red(mColor1) / 255F, android.graphics.Color.green(mColor1) / 255F,
                    android.graphics.Color.blue(mColor1) / 255F, 1.0f);
            applied = true;
        }
        if (params.containsKey(COLOR2)) {
            mColor2 = (int)params.get(COLOR2);
            mCColor2 = new Color(android.graphics.Color.red(mColor2) / 255F, android.graphics.Color.green(mColor2) / 255F,
                    android.graphics.Color.blue(mColor2) / 255F, 1.0f);
            applied = true;
        }
        if (params.containsKey(ASPECT_RATIO)) {
            mAspectRatio = (float)params.get(ASPECT_RATIO);
            applied = true;
        }
        if (params.containsKey(ANGLE)) {
            mAngle = (float)params.get(ANGLE);
            // Converts degrees to radians, so 90 becomes about 1.5708.
            mAngle = mAngle * (float)Math.PI * 2f / 360f;
            applied = true;
        }
        // Checked after ANGLE, so this value wins when a map carries both keys.
        if (params.containsKey(ANGLE_RADIAN)) {
            mAngle = (float)params.get(ANGLE_RADIAN);
            applied = true;
        }
        if (params.containsKey(FADE)) {
            // A fade of 0.3 is stored as 0.7.
            mFade = 1.0f - (float) params.get(FADE);
            applied = true;
        }
        // Checked after FADE, so canvasFade wins when both are present.
        if (params.containsKey(ATTR_CANVAS_FADE)) {
            mFade = 1.0f - (float) params.get(ATTR_CANVAS_FADE);
            applied = true;
        }
        if (params.containsKey(RATIO)) {
            mRatio = (float)params.get(RATIO);
            applied = true;
        }
        if (params.containsKey(TYPE)) {
            // A name other than the three known types keeps the previous mType but still counts as
            // applied. A null value throws NullPointerException on equals.
            String type = (String) params.get(TYPE);
            if (type.equals(LINEAR)) {
                mType = 0;
            }
            if (type.equals(RADIAL)) {
                mType = 1;
            }
            if (type.equals(MIRROR)) {
                mType = 2;
            }
            applied = true;
        }
        if (params.containsKey(BLEND_MODE)) {
            applied = true;
        }
        // Alphas are handled after the colors. A COLOR1 in the same map first resets alpha to 1,
        // and then this value replaces it. A COLOR1 in a later call resets alpha to 1 again. The
        // int's alpha byte is truncated, so 0.5 gives 127.
        if (params.containsKey(ALPHA1)) {
            float alpha = (float)params.get(ALPHA1);
            mCColor1.a = alpha;
            mColor1 = android.graphics.Color.argb((int)(alpha * 255f),
                    android.graphics.Color.red(mColor1),
                    android.graphics.Color.green(mColor1),
                    android.graphics.Color.blue(mColor1));
            applied = true;
        }
        if (params.containsKey(ALPHA2)) {
            float alpha = (float)params.get(ALPHA2);
            mCColor2.a = alpha;
            mColor2 = android.graphics.Color.argb((int)(alpha * 255f),
                    android.graphics.Color.red(mColor2),
                    android.graphics.Color.green(mColor2),
                    android.graphics.Color.blue(mColor2));
            applied = true;
        }
        // Clearing the flag lets the next setContext upload the new values even after an earlier
        // upload.
        if (applied) {
            onceHandled = false;
        }
        return applied;
    }

    @Override
    public void setContext(ShaderProgram currentShaderProgram) {
        // Once set, this skips every upload, including the aspect ratio recomputation, until
        // applyParams matches a key again.
        if (onceHandled) return;
        // The aspect ratio always comes from the area here and replaces any ASPECT_RATIO param, so
        // setSource must be called first. For example, an 800x400 area gives 2.0.
        mAspectRatio = areaBounds.getWidth() / areaBounds.getHeight();
        if (currentShaderProgram.hasUniform("u_Color")) {
            currentShaderProgram.setUniformf("u_Color", mCColor1);
        }
        if(currentShaderProgram.hasUniform("u_Color2")) {
            currentShaderProgram.setUniformf("u_Color2", mCColor2);
        }
        if(currentShaderProgram.hasUniform("u_Ratio")) {
            currentShaderProgram.setUniformf("u_Ratio", mRatio);
        }
        // The flag is set only here, so programs without u_GradType receive uploads on every call.
        if(currentShaderProgram.hasUniform("u_GradType")) {
            onceHandled = true;
            currentShaderProgram.setUniformi("u_GradType", mType);
        }
        if(currentShaderProgram.hasUniform("u_Fade")) {
            currentShaderProgram.setUniformf("u_Fade", mFade);
        }
        if(currentShaderProgram.hasUniform("u_AspectRatio")) {
            currentShaderProgram.setUniformf("u_AspectRatio", mAspectRatio);
        }
        if(currentShaderProgram.hasUniform("u_Angle")) {
            if (mType == 0) {
                currentShaderProgram.setUniformf("u_Angle", mAngle);
            } else {
                currentShaderProgram.setUniformf("u_Angle", mAngle);
            }
        }
        if(currentShaderProgram.hasUniform("u_RightBottom")) {
            currentShaderProgram.setUniformf("u_RightBottom", mRightBottom[0], mRightBottom[1]);
        }
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setSource(Rectangle area) {
        // Keeps the reference that is passed in, so later changes to that rectangle show up in the
        // next setContext.
        this.areaBounds = area;
    }
}
