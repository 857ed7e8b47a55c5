/*
 * Holds the parameters of an HSL shader pass and hands them to the shader. applyParams replaces
 * the three arrays and fade from a parameter map. setContext writes RANGES values from each array,
 * plus fade, as uniforms. setSource keeps the input rectangle.
 */
package filters;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;

import app.filters.FilterEffect;

import java.util.HashMap;

/**
 * Hue, saturation and lightness shifts per colour range (red, orange, yellow, green, aqua, blue,
 * purple, magenta), each a list of eight values, faded by fade.
 */
public final class HslFilter implements FilterEffect {
    public static final int RANGES = 8;

    public float[] hue = new float[RANGES];
    public float[] saturation = new float[RANGES];
    public float[] lightness = new float[RANGES];
    public float fade;

    public Rectangle input;

    /** Reads a range list: comma-separated numbers; missing ones (and a missing list) are 0. */
    public static final class ValueParser {
        public static float[] parse(String value) {
            float[] values = new float[RANGES];
            // A null list yields eight zeros. For "0.5,,-1" the parts give 0.5, 0 and -1, followed
            // by five zeros; parts past the eighth are ignored, and a non-numeric part throws
            // NumberFormatException.
            if (value == null) return values;
            String[] parts = value.split(",");
            for (int i = 0; i < parts.length && i < RANGES; i++) {
                String part = parts[i].trim();
                if (!part.isEmpty()) values[i] = Float.parseFloat(part);
            }
            return values;
        }
    }

    @Override
    public String getName() {
        return "pipeline\\hsl";
    }

    @Override
    public void setContext(ShaderProgram shader) {
        // Either spelling of the array uniform counts as present; a uniform the shader lacks is
        // skipped, so a shader need not declare all four.
        if (shader.hasUniform("u_Hue[0]") || shader.hasUniform("u_Hue"))
            shader.setUniform1fv("u_Hue", hue, 0, RANGES);
        if (shader.hasUniform("u_Saturation[0]") || shader.hasUniform("u_Saturation"))
            shader.setUniform1fv("u_Saturation", saturation, 0, RANGES);
        if (shader.hasUniform("u_Lightness[0]") || shader.hasUniform("u_Lightness"))
            shader.setUniform1fv("u_Lightness", lightness, 0, RANGES);
        if (shader.hasUniform("u_Fade"))
            shader.setUniformf("u_Fade", fade);
    }

    @Override
    public void setSource(Rectangle f) {
        input = f;
    }

    @Override
    public boolean applyParams(HashMap<String, Object> params) {
        // Returns true if at least one parameter was taken; a value of the wrong type is ignored
        // and the old one kept. The arrays are stored as given, not copied.
        boolean res = false;
        if (params.get("hue") instanceof float[]) {
            hue = (float[]) params.get("hue");
            res = true;
        }
        if (params.get("saturation") instanceof float[]) {
            saturation = (float[]) params.get("saturation");
            res = true;
        }
        if (params.get("lightness") instanceof float[]) {
            lightness = (float[]) params.get("lightness");
            res = true;
        }
        if (params.get("fade") instanceof Float) {
            fade = (Float) params.get("fade");
            res = true;
        }
        return res;
    }
}
