/*
 * Holds an optional mask sprite: setFakeMaskTexture creates it, onAttachLayer adds it to the layer
 * only if it already exists, and onDone removes it from the layer and clears it.
 */
package ru.obravo.editor.core.tools.artists.overlays;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;

import ru.obravo.editor.core.Layer;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.core.tools.artists.Artist;
import ru.obravo.editor.core.tools.artists.OverlayArtist;

public class MacrosMaskOv extends OverlayArtist<Drawer> {
	Spr spr;
	
	public MacrosMaskOv(Artist artistHasTarget) {
		super(null, artistHasTarget);
	}

	@Override
	public Drawer onAttachLayer(Layer toLayer) {
		super.onAttachLayer(toLayer);
		if(spr != null) ownerLayer.add(spr);
		return null;
	}
	
	/**
	 * Calling this after attaching does not put the new sprite on the layer, and a previous sprite
	 * stays there.
	 */
	public void setFakeMaskTexture(MBTexture texture) {
		spr = new Spr(texture);
	}

	public void onDone() {
		if(spr == null) return;
		if(ownerLayer != null) ownerLayer.remove(spr);
		spr = null;
	}
}
