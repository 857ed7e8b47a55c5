package app.render;

import analytics.Analytics;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import core.Releasable;

/**
 * Reference-counted shader: starts with one owner, and the GL program is released when the count
 * reaches zero.
 */
public class ShaderProgram implements Releasable {
    public com.badlogic.gdx.graphics.glutils.ShaderProgram shader = null;
    public String vertexName = "";
    public String name = "";
    public String vertexSource;
    public String fragmentSource;
    public Color color;
    public int refCount;
    public boolean compiled;

    /**
     * Loads both sharpen shaders from files; nothing is compiled until compile() is called.
     */
    public ShaderProgram() {
        this.color = new Color(-1);
        this.refCount = 1;
        this.compiled = false;
        this.vertexName = "1img\\sharpen_v";
        this.name = "1img\\sharpen";
        loadSources("1img\\sharpen", "1img\\sharpen_v");
    }

    public ShaderProgram(String tag) {
        this.color = new Color(-1);
        this.refCount = 1;
        this.compiled = false;
        // The default vertex name makes loadSources keep the inline vertex source below instead of
        // reading a file.
        this.vertexName = "1img\\def_v";
        this.vertexSource = "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec4 vColor;\nvarying vec2 vTexCoord;\nvoid main() {\nvColor = a_color;\nvTexCoord = a_texCoord0;\ngl_Position =  u_projTrans * a_position;\n}";
        this.name = tag;
        loadSources(tag, this.vertexName);
    }

    @Override // Releasable
    public final void release() {
        // A count below 1 is logged and clamped, so the decrement never drives it negative.
        if (this.refCount < 1) {
            Analytics.log("Drawer: numOwners incorrect: " + this.refCount);
            this.refCount = 1;
        }
        this.refCount--;
        if (this.refCount <= 0) {
            com.badlogic.gdx.graphics.glutils.ShaderProgram program = this.shader;
            if (program != null) {
                program.dispose();
            }
        }
    }

    public final boolean compile() {
        // This is a static flag, so it also applies to every libGDX ShaderProgram built afterwards.
        com.badlogic.gdx.graphics.glutils.ShaderProgram.pedantic = false;
        com.badlogic.gdx.graphics.glutils.ShaderProgram sh = new com.badlogic.gdx.graphics.glutils.ShaderProgram(this.vertexSource, this.fragmentSource);
        // On failure, shader and compiled keep their previous values.
        if (!sh.isCompiled()) {
            Analytics.log("compileShader Error" + sh.getLog());
            sh.dispose();
            return false;
        }
        this.shader = sh;
        this.compiled = true;
        return true;
    }

    // the vertex source is only read from a file when it is not the built-in default
    public final void loadSources(String tag, String vTag) {
        // Example: tag "1img\\sharpen" reads "sh\\1img\\sharpen.glsl".
        this.fragmentSource = Gdx.files.internal("sh\\" + tag + ".glsl").readString();
        if (!"1img\\def_v".equals(vTag)) {
            this.vertexSource = Gdx.files.internal("sh\\" + vTag + ".glsl").readString();
        }
    }

    /**
     * Returns false only when compile() has not succeeded; otherwise makes this the drawer's
     * shader.
     */
    public boolean applyTo(SpriteBatch drawer) {
        if (this.shader == null) {
            return false;
        }
        // The active shader is the custom one, or the default when no custom one is set. Pending
        // draws are flushed first so they render with the old shader; outside a draw only the
        // choice is stored.
        if (drawer.getShader() != this.shader) {
            drawer.setShader(this.shader);
        }
        return true;
    }
}
