package app.macros;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.math.Rectangle;

import app.map.gesture.LayerSlot;
import app.render.ShaderProgram;
import ru.obravo.editor.data.MacrosChain;
import ru.obravo.editor.data.Node;

/**
 * An artist whose drawing hooks the subclass supplies: attachDrawer when the tool is accepted,
 * detachDrawer when it leaves the slot. applyNode hands it a new node while it stays on the slot.
 */
public abstract class BaseArtist extends PaintArtist<ShaderProgram, Overlay> {
    public BaseArtist(Node node) {
        super(node);
    }

    @Override
    public com.badlogic.gdx.utils.Disposable onExit() {
        detachDrawer();
        return super.onExit();
    }

    /**
     * Takes the node's settings without leaving the slot. An HSL filter (a MacrosChain, which the
     * HSL sheet sends with code 47 for each filter without a preview) is drawn over the picture on
     * this slot, small, and its preview handed to the screen (MacrosArtist in preview mode).
     */
    public void applyNode(Node node) {
        this.node = node;
        LayerSlot picture = this.slot != null ? this.slot.canvas.tertiaryLayer : null;
        if (node instanceof MacrosChain && picture != null && picture.lastSprite != null) {
            MBTexture texture = (MBTexture) picture.lastSprite.getTexture();
            texture.registerOwner();
            this.slot.add(new Spr(texture, new Rectangle(this.slot.canvas.unitRect)));
            MacrosArtist preview = new MacrosArtist(node);
            preview.preview = true;
            preview.load(this.slot);
            preview.onStart();
        }
    }

    /** The node it was made with is taken as applyNode takes a later one. */
    @Override
    public void onStart() {
        super.onStart();
        applyNode(this.node);
    }

    public abstract void attachDrawer();

    public abstract void detachDrawer();
}
