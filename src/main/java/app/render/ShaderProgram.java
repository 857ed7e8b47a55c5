package app.render;

import analytics.Analytics;
import androidx.lifecycle.c0_2;
import common.RgbaColor;
import common.Strings;
import core.Releasable;
import draw.Drawer;
import files.AssetFile;
import files.AssetFiles;
import gfx.GlslProgram;
import text.StringJoin;

/**
 * Reference-counted shader: starts with one owner, and the GL program is released when the count
 * reaches zero.
 */
public class ShaderProgram implements Releasable {
    public GlslProgram shader = null;
    public String vertexName = "";
    public String name = "";
    public String vertexSource;
    public String fragmentSource;
    public RgbaColor owners;
    public int refCount;
    public boolean compiled;

    /**
     * Loads both sharpen shaders from files; nothing is compiled until compile() is called.
     */
    public ShaderProgram() {
        this.owners = new RgbaColor(-1);
        this.refCount = 1;
        this.compiled = false;
        this.vertexName = "1img\\sharpen_v";
        this.name = "1img\\sharpen";
        loadSources("1img\\sharpen", "1img\\sharpen_v");
    }

    public ShaderProgram(String tag) {
        this.owners = new RgbaColor(-1);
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
            Analytics.log(Strings.builder("Drawer: numOwners incorrect: ").append(this.refCount).toString());
            this.refCount = 1;
        }
        this.refCount--;
        if (this.refCount <= 0) {
            GlslProgram program = this.shader;
            if (program != null) {
                program.release();
            }
        }
    }

    public final boolean compile() {
        // This is a static flag, so it also applies to every GlslProgram built afterwards.
        GlslProgram.strict = false;
        GlslProgram sh = new GlslProgram(this.vertexSource, this.fragmentSource);
        // On failure, shader and compiled keep their previous values.
        if (!sh.compiled) {
            Analytics.log(Strings.builder("compileShader Error").append(sh.getLog()).toString());
            return false;
        }
        this.shader = sh;
        this.compiled = true;
        return true;
    }

    // the vertex source is only read from a file when it is not the built-in default
    public final void loadSources(String tag, String vTag) {
        AssetFiles fileHandleResolver = c0_2.e;
        // Example: tag "1img\\sharpen" reads "sh\\1img\\sharpen.glsl".
        this.fragmentSource = new AssetFile(fileHandleResolver.assets, StringJoin.concat("sh\\", tag, ".glsl"), 2).readString();
        if (!"1img\\def_v".equals(vTag)) {
            AssetFiles fileHandleResolver2 = c0_2.e;
            this.vertexSource = new AssetFile(fileHandleResolver2.assets, StringJoin.concat("sh\\", vTag, ".glsl"), 2).readString();
        }
    }

    /**
     * Returns false only when compile() has not succeeded; otherwise makes this the drawer's
     * shader.
     */
    public boolean applyTo(Drawer drawer) {
        if (this.shader == null) {
            return false;
        }
        // The active shader is the custom one, or the default when no custom one is set.
        if ((drawer.customShader != null ? drawer.customShader : drawer.defaultShader) != this.shader) {
            // Pending draws are flushed first so they render with the old shader.
            if (drawer.drawing) {
                drawer.flush();
            }
            drawer.customShader = this.shader;
            // Outside a draw only the choice is stored; binding and matrix setup happen only
            // mid-draw.
            if (drawer.drawing) {
                GlslProgram sh = this.shader;
                if (sh != null) {
                    sh.bind();
                } else {
                    drawer.defaultShader.bind();
                }
                drawer.setupMatrices();
            }
        }
        return true;
    }
}
