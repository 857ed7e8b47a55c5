/*
 * Loads a texture on attach and builds four sprites from it. Their rectangles are shifted by one
 * full width or height of the parent layer's target: to its right, above, below and to its left.
 * The texture lives from attach until detach, when it is disposed.
 */
package ru.obravo.editor.core.tools.artists.overlays;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.core.tools.artists.Artist;
import ru.obravo.editor.core.tools.artists.OverlayArtist;

public class CameraOv extends OverlayArtist<Drawer> {
    private Spr[] outcastCurtains;
    private MBTexture texture;

    public CameraOv(Drawer p, Artist attached) {
        super(p, attached);
        outcastCurtains = new Spr[4];
    }

    @Override
    public void onPostAttach() {
        super.onPostAttach();
        texture = new MBTexture("br.jpg");
        // The parent layer's target must be an Spr, or this cast fails.
        Spr s = (Spr)parent.ownerLayer._layerTarget;
        float w = s.getWidth(), h = s.getHeight();
        outcastCurtains[0] = new Spr(texture, new Rectangle(w, 0,w, h));
        outcastCurtains[1] = new Spr(texture, new Rectangle(0, h,w, h));
        outcastCurtains[2] = new Spr(texture, new Rectangle(0, -h,w, h));
        outcastCurtains[3] = new Spr(texture, new Rectangle(-w, 0,w, h));
    }

    @Override
    public Disposable onDetachLayer() {
        // The texture is nulled after disposal, so a second detach skips it.
        if(texture != null) texture.dispose();
        texture = null;
        return super.onDetachLayer();
    }

    @Override
    public void prepareLayer() {
        super.prepareLayer();

    }
}
