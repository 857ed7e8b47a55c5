package app.macros;

import app.render.ShaderProgram;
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

    /** Takes the node's settings without leaving the slot. */
    public void applyNode(Node node) {
        this.node = node;
    }

    public abstract void attachDrawer();

    public abstract void detachDrawer();
}
