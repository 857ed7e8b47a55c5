/*
 * Turns parameter map entries into uniforms for a duotone shader pass. applyParams converts
 * incoming values into the form the shader takes and stores them in fields. setContext later
 * uploads whatever those fields hold, so the uniforms sent reflect every applyParams call made
 * before it. setSource has an empty body, and getName returns the shader path key.
 */
package ru.obravo.editor.core.utils.processing.pipeline;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;

import java.util.HashMap;

import app.filters.FilterEffect;

/**
 * Feeds two colors plus brightness and contrast to the duotone shader. The GDX colors are built
 * only in applyParams, from the ARGB ints.
 */
public class DuotoneFilter implements FilterEffect {
    public static final int DEFAULT_COLOR1 = 0xff003399;
    /**
     * Works out to 0xffffff00: opaque, red 255, green 255, blue 0.
     */
    public static final int DEFAULT_COLOR2 = 0xffff0000 | 0x0000ff00;
    public static final float DEFAULT_BRIGHTNESS = 0.0f;
    /**
     * applyParams maps this contrast value to a stored contrast of exactly 1.0.
     */
    public static final float DEFAULT_CONTRAST = 0.2f;

    public static final String COLOR1 = "color1";
    public static final String COLOR2 = "color2";
    public static final String BRIGHTNESS = "brightness";
    public static final String CONTRAST = "contrast";


    /**
     * Starting colors used until a COLOR1 or COLOR2 param arrives. The GDX color keeps only the
     * RGB of the int and forces alpha to 1, so the int's alpha byte is never sent.
     */
    private int mColor1 = 0xffffffff;
    private Color mCColor1 = new Color(android.graphics.Color.red(mColor1) / 255f, android.graphics.Color.green(mColor1) / 255f,
            android.graphics.Color.blue(mColor1) / 255f, 1.0f);

    private int mColor2 = 0xff0000ff;
    private Color mCColor2 = new Color(android.graphics.Color.red(mColor2) / 255f, android.graphics.Color.green(mColor2) / 255f,
            android.graphics.Color.blue(mColor2) / 255f, 1.0f);

    /**
     * Neutral stored values: a brightness param of 0 and a contrast param of 0.2 both produce 1.0.
     */
    private float mBrightness = 1.0f;
    private float mContrast = 1.0f;

    @Override
    public void setSource(Rectangle area) {

    }

    @Override
    public boolean applyParams(HashMap<String, Object> params) {
        boolean applied = false;
        if (params.containsKey(BRIGHTNESS)) {
            // Shifts brightness by one, so a param of 0 becomes 1.0 and -0.5 becomes 0.5. The
            // value must be a boxed Float, because any other boxed type throws ClassCastException
            // on this cast.
            mBrightness = (float)params.get(BRIGHTNESS) + 1.0f;
            applied = true;
        }
        if (params.containsKey(CONTRAST)) {
            // Rescales contrast around 0.2. For example, 0.2 gives 1.0, 0.7 gives 2.0, and 0 gives
            // 0.6.
            mContrast = 1.0f + ((float)params.get(CONTRAST) - 0.2f) * 2.0f;
            applied = true;
        }
        if (params.containsKey(COLOR1)) {
            mColor1 = (int)params.get(COLOR1);
            // Each channel is divided by 255. For example, 0xff003399 becomes (0, 0.2, 0.6, 1).
            mCColor1 = new Color(android.graphics.Color.red(mColor1) / 255f, android.graphics.Color.green(mColor1) / 255f,
                    android.graphics.Color.blue(mColor1) / 255f, 1.0f);
            applied = true;
        }
        if (params.containsKey(COLOR2)) {
            mColor2 = (int)params.get(COLOR2);
            mCColor2 = new Color(android.graphics.Color.red(mColor2) / 255f, android.graphics.Color.green(mColor2) / 255f,
                    android.graphics.Color.blue(mColor2) / 255f, 1.0f);
            applied = true;
        }
        return applied;
    }

    @Override
    public void setContext(ShaderProgram currentShaderProgram) {
        // Each uniform is set only if the program declares it, so one effect can feed programs
        // that use only some of these names.
        if (currentShaderProgram.hasUniform("u_Color")) {
            currentShaderProgram.setUniformf("u_Color", mCColor1);
        }
        if(currentShaderProgram.hasUniform("u_Color2")) {
            currentShaderProgram.setUniformf("u_Color2", mCColor2);
        }
        if(currentShaderProgram.hasUniform("u_Contrast")) {
            currentShaderProgram.setUniformf("u_Contrast", mContrast);
        }
        if(currentShaderProgram.hasUniform("u_Brightness")) {
            currentShaderProgram.setUniformf("u_Brightness", mBrightness);
        }
    }

    @Override
    public String getName() {
        return "pipeline\\duotone";
    }
}
