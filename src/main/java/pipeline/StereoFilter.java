/*
 * Stereo shader effect that uploads a horizontal texel width derived from the input rectangle,
 * plus an offset taken from parameters. setSource must run before setContext, which reads the
 * input width.
 */
package pipeline;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import app.filters.FilterEffect;

import com.badlogic.gdx.math.Rectangle;

import java.util.HashMap;

public final class StereoFilter implements FilterEffect {

    public float texelWidth;
    public float offset;

    public Rectangle input;

    @Override
    public String getName() {
        return "pipeline\\stereo";
    }

    @Override
    public void setContext(ShaderProgram shader) {
        // One texel in normalized coordinates: an 800-pixel-wide input gives 0.00125.
        texelWidth = 1.f / input.width;

        if(shader.hasUniform("u_TexelWidth"))
            shader.setUniformf("u_TexelWidth", texelWidth);
        if(shader.hasUniform("u_Offset"))
            shader.setUniformf("u_Offset", offset);
    }

    @Override
    public void setSource(final Rectangle f) {
        input = f;
    }

    @Override
    public boolean applyParams(HashMap<String, Object> params) {
        boolean res = false;
        // The value must be a boxed Float; res reports whether the offset key was present.
        if(params.containsKey("offset")){
            offset = (float) params.get("offset");
            res = true;
        }
        return res;
    }
}
