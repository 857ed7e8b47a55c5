/*
 * Sets the sharpen drawer's per-pixel step from the canvas shape on attach, storing the horizontal
 * step in argVec1.r and the vertical step in argVec1.g.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.math.Rectangle;

import ru.obravo.editor.core.Layer;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.data.SLBox;

public class SharpenArtist extends BgArtist<Drawer, OverlayArtist> {

    public SharpenArtist(Drawer drawer, SLBox data) {
        super(drawer, data);
    }

    @Override
    public Drawer onAttachLayer(Layer l) {
        Drawer sup = super.onAttachLayer(l);

        // The defaults are 1/300 and 1/168. The longer side keeps its default, and the shorter
        // side's step is rescaled by the same factor. For example, a 600x400 canvas gives scaler 2
        // and h = 1/(400/2) = 0.005, while w stays 1/300.
        float w = 0.0033333334f, h = 0.005952381f;
        Rectangle f = ownerLayer.canvas.bounds;
        if (f.width > f.height) {
            float scaler = f.width / 300;
            h = 1f / (f.height / scaler);
        } else {
            float scaler = f.height / 168f;
            w = 1f / (f.width / scaler);
        }
        drawer.argVec1.r = w;
        drawer.argVec1.g = h;

        return sup;
    }
}
