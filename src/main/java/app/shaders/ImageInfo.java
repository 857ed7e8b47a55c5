package app.shaders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The texture tool's shader (old TextureBrushDrawer): the texture (overlay) is laid over the
 * picture through uv (offsets and scales, as v_transform) and flags (flip x, flip y, turned; as
 * v_axis_switch), both uploaded on every draw.
 */
public class ImageInfo extends Shader {
    public final float[] uv = new float[]{0, 0, 1, 1};
    public final float[] flags = new float[]{1, 0, 1};

    public ImageInfo(String tag) {
        super(tag);
    }

    @Override
    public boolean applyTo(SpriteBatch drawer) {
        if (!super.applyTo(drawer)) return false;
        this.shader.setUniform4fv("v_transform", uv, 0, 4);
        this.shader.setUniform3fv("v_axis_switch", flags, 0, 3);
        return true;
    }
}
