/*
 * Loads a layer like any PaintArtist, then overwrites the colour of the returned program on each
 * load, replacing whatever the parent load left there.
 */
package app.macros;

import com.badlogic.gdx.graphics.Color;

import app.map.gesture.LayerSlot;
import app.render.ShaderProgram;
import ru.obravo.editor.data.Node;

public final class DefaultTintScene<D extends ShaderProgram, OV extends Overlay> extends PaintArtist<D, OV> {

    public DefaultTintScene(Node parent) {
        super(parent);
    }

    @Override
    public final D load(LayerSlot context) {
        D root = super.load(context);
        Color t = root.color;
        // All four components of root.color start at .5 after every load.
        t.a = t.r = t.g = t.b = .5f;
        return root;
    }
}
