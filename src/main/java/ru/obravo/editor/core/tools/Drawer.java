/*
 * Wraps one GLSL shader program used to draw through a SpriteBatch, with reference-counted
 * ownership. Construction reads the fragment source, and the vertex source unless the built-in
 * default is named, from internal assets under sh\\. compileShader needs a current GL context and
 * must succeed before prepareDraw will install the shader on a batch. argVec1 is pushed onto
 * targets as their colour by updTargetProperties. Each registerOwner must be matched by one
 * dispose; the GPU program is freed only when the count reaches zero.
 */
package ru.obravo.editor.core.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.miderel.base.L;

import ru.obravo.editor.core.data.IMultyBoundResource;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;

public class Drawer implements IMultyBoundResource<Drawer> {
    /**
     * Passing this name as the vertex shader skips the asset read and keeps the embedded
     * DEF_V_SHADER_BODY.
     */
    public static final String DEF_V_SHADER_NAME = "1img\\def_v";
    /**
     * Uses SpriteBatch's standard attribute and uniform names, passing colour and texture
     * coordinate through and transforming position by u_projTrans.
     */
    private static final String DEF_V_SHADER_BODY = "attribute vec4 a_position;\n" +
            "attribute vec4 a_color;\n" +
            "attribute vec2 a_texCoord0;\n" +
            "uniform mat4 u_projTrans;\n" +
            "varying vec4 vColor;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "vColor = a_color;\n" +
            "vTexCoord = a_texCoord0;\n" +
            "gl_Position =  u_projTrans * a_position;" +
            "\n}";

    public ShaderProgram shader = null;
    /**
     * Starts as opaque white, since the int constructor reads RGBA8888.
     */
    public Color argVec1 = new Color(0xffFFFFFF);
    private final String DEF_SH_PATH = "sh\\";
    protected String vertSh_name = "";
    public String fragSh_name = "";
    private String fragSh_body;
    private String vertSh_body;
    /**
     * Starts at 1 to count the creator as the first owner.
     */
    private int refCount = 1;
    private boolean compiled = false;

    public Drawer(String fragShName) {
        this.vertSh_name = DEF_V_SHADER_NAME;
        this.vertSh_body = DEF_V_SHADER_BODY;
        this.fragSh_name = fragShName;
        this.loadShaderFromAssets(fragShName, vertSh_name);
    }

    public Drawer(String fragShName, String vertShName) {
        this.vertSh_name = vertShName;
        this.fragSh_name = fragShName;
        this.loadShaderFromAssets(fragShName, vertShName);
    }

    protected void loadShaderFromAssets(String fragName, String vertName) {
        // The file is sh\\ + name + .glsl; readString throws if the asset is missing, so
        // construction fails rather than yielding a shaderless drawer.
        fragSh_body = Gdx.files.internal(DEF_SH_PATH + fragName + ".glsl").readString();
        if (!DEF_V_SHADER_NAME.equals(vertName)) {
            this.vertSh_body = Gdx.files.internal(DEF_SH_PATH + vertName + ".glsl").readString();
        }
    }

    /**
     * Returns false until compileShader has succeeded. The shader is swapped only when it differs,
     * because SpriteBatch.setShader flushes pending draws.
     */
    public boolean prepareDraw(SpriteBatch painter) {
        if (shader == null) return false;

        if (painter.getShader() != shader) {
            painter.setShader(shader);
        }
        return true;
    }

    public void updTargetProperties(ICanvasDrawable cd) {
        if (cd == null) return;

        cd.setColor(argVec1);
    }

    protected void onShaderSetupComplete() {
    }

    public boolean compileShader() {
        // Non-pedantic mode lets code set uniforms the shader does not declare without raising an
        // error.
        ShaderProgram.pedantic = false;
        final ShaderProgram mix = new ShaderProgram(vertSh_body, fragSh_body);
        // On failure the log is written, the new program is freed, and any previously compiled
        // shader and the compiled flag are left as they were.
        if (!mix.isCompiled()) {
            L.e("compileShader Error" + mix.getLog());
            mix.dispose();
            return false;
        }

        shader = mix;
        // The hook runs after shader is assigned, so subclasses can look up uniform locations on
        // it.
        onShaderSetupComplete();
        compiled = true;
        return true;
    }

    public boolean isCompiled() {
        return shader != null && compiled;
    }

    @Override
    public Drawer registerOwner() {
        refCount++;
        return this;
    }

    @Override
    public String getStringID() {
        return fragSh_name;
    }

    @Override
    public void dispose() {
        // A count below 1 means extra dispose calls; it is reset so this call still frees.
        // Example: refCount 2 gives dispose to 1 and returns, then the next dispose gives 0 and
        // frees the shader.
        if (refCount < 1) {
            L.e("Drawer: numOwners incorrect: " + refCount);
            refCount = 1;
        }
        if (--refCount > 0) return;

        if (shader != null) {
            shader.dispose();
        }
    }

    /**
     * Overload that compares the shader id string; it does not override Object.equals.
     */
    public boolean equals(String sid) {
        return fragSh_name.equals(sid);
    }
}
