package app.macros;

public final class SnapshotTask implements Runnable {
    public final UndoBrushScene scene;
    public final int index;

    public SnapshotTask(UndoBrushScene paintScene, int i) {
        scene=paintScene;
        index = i;
    }

    @Override
    public final void run() {
        // Puts the mesh back to the snapshot at index and uploads it with the same call that
        // strokes use.
        final float[] transform = scene.history.f(index);
        scene.mesh.l = transform;
        scene.mesh.a.r(transform, transform.length);
        // report whether undo and redo are still possible
        ch.a_2.H.d(new hh.d_2(3, null, 0, scene.history.d>scene.history.f, scene.history.d<scene.history.e));
    }
}
