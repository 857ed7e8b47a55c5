package app.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import app.render.ShaderProgram;

/**
 * Pulls the picture in towards a point inside a circle (old OffsetDrawer on "1img\\distortion"):
 * the centre and the radius in the picture's texture units (offsetParams).
 */
public class CircleMaskShader extends ShaderProgram {
    public float centerX, centerY, radius;

    public CircleMaskShader() {
        super("1img\\distortion");
    }

    @Override
    public boolean applyTo(SpriteBatch drawer) {
        if (!super.applyTo(drawer)) return false;
        this.shader.setUniformf("offsetParams", centerX, centerY, radius);
        return true;
    }
}
