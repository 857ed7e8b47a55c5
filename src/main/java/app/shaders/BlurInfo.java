package app.shaders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import app.render.ShaderProgram;

/**
 * One pass of the separable blur (old BlurDrawer, "1img\\median_blur_change"): radius texels
 * along (directionX, directionY), one texel's step; a pass with directionX 0 blurs vertically.
 */
public class BlurInfo extends ShaderProgram {
    public float radius = 4;
    public float directionX;
    public float directionY;

    public BlurInfo() {
        super("1img\\median_blur_change");
    }

    @Override
    public boolean applyTo(SpriteBatch drawer) {
        if (!super.applyTo(drawer)) return false;
        this.shader.setUniformf("u_w", this.directionX);
        this.shader.setUniformf("u_h", this.directionY);
        // The shader takes a whole radius: 4.7 becomes 4.
        this.shader.setUniformi("radius", (int) this.radius);
        return true;
    }
}
