/*
 * Duotone shader effect that holds two colors plus brightness and contrast. applyParams turns
 * incoming parameters into these fields, and setContext uploads them as uniforms to whatever
 * shader is passed in. Each color is kept twice, as a packed int and as a normalized vector; the
 * vector is what reaches the shader. setSource does nothing, so this effect does not depend on the
 * input rectangle.
 */
package pipeline;

import android.graphics.Color;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import app.filters.FilterEffect;

import com.badlogic.gdx.math.Rectangle;

import java.util.HashMap;

public final class DuotoneFilter implements FilterEffect {

    public int color1 = Color.WHITE;
    public int color2 = Color.BLUE;

    /**
     * The red, green and blue bytes are divided by 255 to give 0–1 channels, and alpha is forced
     * to 1. applyParams rebuilds the vector whenever the matching int changes.
     */
    public com.badlogic.gdx.graphics.Color color1Vector = new com.badlogic.gdx.graphics.Color(Color.red(color1) / 255f, Color.green(color1) / 255f, Color.blue(color1) / 255f, 1f);
    public com.badlogic.gdx.graphics.Color color2Vector = new com.badlogic.gdx.graphics.Color(Color.red(color2) / 255f, Color.green(color2) / 255f, Color.blue(color2) / 255f, 1f);

    public float brightness = 1.f;
    public float contrast = 1.f;

    @Override
    public String getName() {
        return "pipeline\\duotone";
    }

    @Override
    public void setContext(final ShaderProgram shader) {
        // Each uniform is set only if the shader declares it, so a shader may omit any of them.
        if(shader.hasUniform("u_Color"))
            shader.setUniformf("u_Color", color1Vector);
        if(shader.hasUniform("u_Color2"))
            shader.setUniformf("u_Color2", color2Vector);
        if(shader.hasUniform("u_Contrast"))
            shader.setUniformf("u_Contrast", contrast);
        if(shader.hasUniform("u_Brightness"))
            shader.setUniformf("u_Brightness", brightness);
    }

    @Override
    public void setSource(final Rectangle f) {

    }

    @Override
    public boolean applyParams(HashMap<String, Object> params) {
        boolean res = false;
        if(params.containsKey("brightness")){
            // The value must be a boxed Float; any other type makes the cast throw.
            float b = (float) params.get("brightness");
            // An incoming 0 gives the neutral 1.0, and 0.5 gives 1.5.
            brightness = b + 1.f;
            res = true;
        }
        if(params.containsKey("contrast")){
            float c = (float) params.get("contrast");
            // An incoming 0.2 maps to the neutral 1.0; 0.7 gives (0.5 × 2) + 1 = 2.0, and 0 gives
            // 0.6.
            contrast = (c - 0.2f) * 2.f + 1;
            res = true;
        }
        if(params.containsKey("color1")){
            color1 = (int) params.get("color1");
            color1Vector = new com.badlogic.gdx.graphics.Color(Color.red(color1) / 255f, Color.green(color1) / 255f, Color.blue(color1) / 255f, 1f);
            res = true;
        }
        if(params.containsKey("color2")){
            color2 = (int) params.get("color2");
            color2Vector = new com.badlogic.gdx.graphics.Color(Color.red(color2) / 255f, Color.green(color2) / 255f, Color.blue(color2) / 255f, 1f);
            res = true;
        }
        // True when at least one recognized key was present, even if the new value equals the old
        // one.
        return res;
    }
}
