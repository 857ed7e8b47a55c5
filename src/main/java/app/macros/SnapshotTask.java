package app.macros;

import app.history.HistoryEntry;
import app.history.HistoryManager;

public final class SnapshotTask implements Runnable {
    public final UndoBrushScene scene;
    public final int shift;

    public SnapshotTask(UndoBrushScene paintScene, int i) {
        scene=paintScene;
        shift = i;
    }

    @Override
    public final void run() {
        if (scene.mesh == null) return;
        // Puts the mesh back to the snapshot shift steps away (a copy: strokes edit the mesh's
        // vertices in place) and uploads it with the same call that strokes use.
        final float[] transform = scene.history.shiftTrackingPos(shift).clone();
        scene.mesh.setVertices(transform);
        // report whether undo and redo are still possible
        HistoryManager.entrySubject.onNext(new HistoryEntry(3, null, 0, scene.history._trackingPos>scene.history._firstPos, scene.history._trackingPos<scene.history._lastPos));
    }
}
