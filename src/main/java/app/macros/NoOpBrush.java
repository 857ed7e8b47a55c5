/*
 * An artist whose drawer hooks do nothing, so the node gets no on-canvas drawer.
 */
package app.macros;

import ru.obravo.editor.data.Node;

public final class NoOpBrush extends BaseArtist {
    public NoOpBrush(Node layer) {
        super(layer);
    }

    @Override
    public final void attachDrawer() {

    }

    @Override
    public final void detachDrawer() {

    }
}
