package app.shaders;

import app.render.ShaderProgram;

/**
 * A tool's shader read from the assets by its tag: "special\\lips" is sh\special\lips.glsl, over
 * the default vertex shader.
 */
public class Shader extends ShaderProgram {
    public Shader(String tag) {
        super(tag);
    }
}
