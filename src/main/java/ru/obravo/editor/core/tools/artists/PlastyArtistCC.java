/*
 * Adds undo and redo to the mesh warp. A copy of the vertex array is pushed into history after
 * attach and whenever a movement stops. HISTORY_SHIFT events replace the mesh vertices with the
 * array that the history shift returns. After each push or shift, a HistoryEvent carrying
 * hasPrevious and hasNext is published on notifyStream.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.Gdx;
import com.miderel.base.arrays.CircularTreeBuffer;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.data.history.HistoryEvent;
import ru.obravo.editor.data.SLBox;

public class PlastyArtistCC extends PlastyArtist {

    private static final int MAX_RECORDS_COUNT = 15;

    public PlastyArtistCC(SLBox box) {
        super(box);
    }

    @Override
    protected void connect() {
        super.connect();
        disposables.addAll(
                GlTalkyActivity.notifyStream
                        .filter(event -> event.is(HistoryEvent.HISTORY_SHIFT))
                        .map(event -> (HistoryEvent) event)
                        .map(event -> event.shift)
                        .subscribe(shift -> onShiftReq((int) shift))
        );
    }

    /**
     * The snapshot is a clone, so it is a separate array from the one onMoving edits in place.
     */
    @Override
    public void onPostAttach() {
        super.onPostAttach();
        ((CircularTreeBuffer<float[]>)history).add(mesh.getVertices().clone());
    }

    @Override
    public void onStopMoving() {
        super.onStopMoving();
        ((CircularTreeBuffer<float[]>)history).add(mesh.getVertices().clone());
        fireStateCllback();
    }

    /**
     * Gdx.app.postRunnable applies the mesh change on the render thread, whichever thread
     * delivered the event.
     */
    private void onShiftReq(int shift) {
        Gdx.app.postRunnable(() -> {
            float[] shiftTrackingPos = ((CircularTreeBuffer<float[]>) history)
                    .shiftTrackingPos(shift);
            mesh.setVertices(shiftTrackingPos);
            fireStateCllback();
        });
    }

    private void fireStateCllback() {
        // The flags tell listeners whether further undo or redo steps exist after the latest
        // change.
        HistoryEvent event = new HistoryEvent(3, null, 0,
                ((CircularTreeBuffer<float[]>)history).hasPrevious(),
                ((CircularTreeBuffer<float[]>)history).hasNext());
        GlTalkyActivity.notifyStream.onNext(event);
    }
}
