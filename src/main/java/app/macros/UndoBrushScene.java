package app.macros;

import com.badlogic.gdx.Gdx;

import app.history.HistoryEntry;
import app.history.HistoryManager;
import ru.obravo.editor.data.Node;

/**
 * The warp tool with its own undo and redo (old PlastyArtistCC, code 33): the mesh's vertices are
 * stored when it starts and after every stroke, and the editor's undo and redo (1298021703) step
 * through them.
 */
public final class UndoBrushScene extends BrushScene {


    public UndoBrushScene(Node parent) {
        super(parent);
    }
    @Override
    public final void onStart() {
        super.onStart();
        // A clone is stored because the strokes edit the vertices in place, and this first entry
        // lets the first stroke be undone.
        history.add(mesh.getVertices().clone());
    }

    /** A stroke ended. */
    @Override
    public final void endPan() {
        // The state after every stroke is stored, then the undo and redo flags are broadcast with
        // the same checks SnapshotTask uses.
        history.add(mesh.getVertices().clone());
        fireStateCallback();
    }

    private void fireStateCallback() {
        HistoryManager.entrySubject.onNext(new HistoryEntry(3, null, 0,
                history._trackingPos > history._firstPos, history._trackingPos < history._lastPos));
    }

    @Override
    public final void buildPipeline() {
        super.buildPipeline();
        // A step back or forth replaces the mesh's vertices, on the GL thread.
        disposables.add(HistoryManager.entrySubject.filter(entry -> entry.code == 1298021703)
                .map(entry -> entry.shift)
                .subscribe(shift -> Gdx.app.postRunnable(new SnapshotTask(this, shift))));
    }

}
