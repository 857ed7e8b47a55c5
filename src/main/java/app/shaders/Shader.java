package app.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A tool's shader read from the assets by its tag: "special\\lips" is sh\special\lips.glsl, over
 * the default vertex shader. It draws with a third picture (overlay, on texture unit 2 as
 * overlay_texture) besides the mask (old ThreeImageDrawer); without it it does not draw.
 */
public class Shader extends ColorShader {
    /** The third picture, such as a palette's colour table. */
    public Texture overlay;

    public Shader(String tag) {
        super(tag);
    }

    @Override
    public boolean applyTo(SpriteBatch drawer) {
        if (this.overlay == null || !super.applyTo(drawer)) {
            return false;
        }
        this.shader.setUniformi("overlay_texture", 2);
        this.overlay.bind(2);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        return true;
    }
}
