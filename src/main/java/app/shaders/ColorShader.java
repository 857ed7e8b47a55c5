package app.shaders;

import app.render.ShaderProgram;

/**
 * A tool's shader whose colour (ShaderProgram.color, white at first) the tool sets, such as the
 * black brush of EffectManager's code 20.
 */
public class ColorShader extends ShaderProgram {
    public ColorShader(String tag) {
        super(tag);
    }
}
