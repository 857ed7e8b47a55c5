package app.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import app.render.ShaderProgram;

/**
 * A tool's shader that draws with a second picture (mask, on texture unit 1 as paint_texture) and
 * whose colour (ShaderProgram.color) the tool sets, such as the black brush of EffectManager's
 * code 20. Without its second picture it does not draw (the slot's default shader does).
 */
public class ColorShader extends ShaderProgram {
    /** The second picture. */
    public Texture mask;
    /** The picture's size; shaders that declare u_w and u_h get its texel size. */
    public Rectangle bounds = new Rectangle(0, 0, 1, 1);

    public ColorShader(String tag) {
        super(tag);
        // Alpha is forced to 1 after the packed colour is unpacked.
        this.color = new Color(0xe7a0aeff);
        this.color.a = 1;
    }

    @Override
    public boolean applyTo(SpriteBatch drawer) {
        if (this.mask == null || !super.applyTo(drawer)) {
            return false;
        }
        this.shader.setUniformi("paint_texture", 1);
        this.mask.bind(1);
        // Unit 0 is made active again so the batch's own texture bind does not replace the mask.
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        if (this.shader.hasUniform("u_w")) {
            this.shader.setUniformf("u_w", 1f / this.bounds.width);
            this.shader.setUniformf("u_h", 1f / this.bounds.height);
        }
        return true;
    }
}
