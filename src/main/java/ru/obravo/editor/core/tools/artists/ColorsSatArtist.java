/*
 * A background artist that changes only attach: it sets all four channels of the drawer's argVec1
 * to 0.5, then returns the drawer from the base attach.
 */
package ru.obravo.editor.core.tools.artists;

import ru.obravo.editor.core.Layer;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.data.SLBox;

public class ColorsSatArtist <D extends Drawer, OV extends OverlayArtist> extends BgArtist<D, OV> {
	public ColorsSatArtist(D drawer, SLBox loader) {
		super(drawer, loader);
	}

	public ColorsSatArtist(SLBox loader) {
		super(loader);
	}

	@Override
	public D onAttachLayer(Layer layer) {
		D d = super.onAttachLayer(layer);
		d.argVec1.a = 0.5f;
		d.argVec1.r = 0.5f;
		d.argVec1.g = 0.5f;
		d.argVec1.b = 0.5f;
		return d;
	}
}
