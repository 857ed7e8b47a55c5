package app.macros;

import com.badlogic.gdx.graphics.MBTexture;

import app.crop.ArrowAnnotation;
import app.crop.ModeHandle;
import app.shaders.ColorShader;
import ru.obravo.editor.data.Node;

/**
 * A line brush of a given size (old LinearBrush: the eye liner): its handle draws the stroke as a
 * band with a pointed start and end.
 */
public class SizedBrushArtist extends ImageArtist<ColorShader> {

    public SizedBrushArtist(ColorShader shader, Node node, float size) {
        super(shader, node, size, "br.jpg", "bre.png");
    }

    @Override
    public ModeHandle createDrawer() {
        return new ArrowAnnotation(this, new MBTexture(this.texturePath), new MBTexture(this.maskPath), this.scale);
    }

    /** The stroke ends. */
    @Override
    public void endPan() {
        this.overlay.endPan();
    }
}
