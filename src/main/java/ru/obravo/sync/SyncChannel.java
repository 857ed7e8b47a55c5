package ru.obravo.sync;

import android.content.Context;
import android.util.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import ru.sybevio.core.AppEvent;
import ru.sybevio.core.rApp;
import ru.sybevio.core.tasks.state.TaskState;

/**
 * The editor's link to the processing tasks of its session. Started, it is active and listens to
 * the task events (type 14); for each task code that its mask selects, flags tells whether that
 * task is running. stateSubject publishes the active state.
 */
public final class SyncChannel {
    public final int id;
    private final boolean[] mask;
    public boolean[] flags;
    public volatile boolean active;
    public final Subject<Boolean> stateSubject = BehaviorSubject.<Boolean>create().toSerialized();
    public Disposable subscription;

    public SyncChannel(boolean[] mask, int id) {
        this.mask = mask;
        this.id = id;
        this.flags = new boolean[mask.length];
    }

    public void start(Context context) {
        if (subscription != null && !subscription.isDisposed()) return;
        Log.i("SyncChannel", id + " started for " + (context == null ? "?" : context.getPackageName()));
        subscription = rApp.taskEvents
                .filter(event -> event.is(14) && event.payload instanceof TaskState)
                .subscribe(this::onTaskEvent);
        if (!active) {
            active = true;
            stateSubject.onNext(Boolean.TRUE);
        }
    }

    private void onTaskEvent(AppEvent event) {
        if (event.code < 0 || event.code >= mask.length || !mask[event.code]) return;
        int state = ((TaskState) event.payload).state;
        flags[event.code] = state == TaskState.RUNNING || state == TaskState.PROGRESS;
    }
}
