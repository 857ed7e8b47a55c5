/*
 * Loads the shader via the parent, then writes scale factors from the canvas unit rectangle's
 * aspect ratio into the red and green channels of the shader colour.
 */
package app.macros;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;

import app.map.gesture.LayerSlot;
import app.render.ShaderProgram;
import ru.obravo.editor.data.Node;

public final class AspectFitArtist extends PaintArtist<ShaderProgram, OverlayArtist> {
    public AspectFitArtist(ShaderProgram shader, Node effect) {
        super(shader, effect);
    }

    @Override
    public final ShaderProgram load(LayerSlot sl) {
        float widthRatio, heightRatio;
        ShaderProgram shader = super.load(sl);
        Rectangle viewport = this.slot.canvas.unitRect;
        // The longer side gets a fixed factor (1/300 if wider, 1/168 otherwise) and the other is
        // scaled to match: a 600x300 rectangle gives r = 1/300 and g = 600/(300*300) = 1/150.
        if (viewport.width > viewport.height) {
            heightRatio = 1f / (viewport.height / (viewport.width / 300f));
            widthRatio = 1f / 300f;
        } else {
            widthRatio = 1f / (viewport.width / (viewport.height / 168f));
            heightRatio = 1f / 168f;
        }

        Color color = this.shader.color;
        color.r = widthRatio;
        color.g = heightRatio;
        return shader;
    }
}
