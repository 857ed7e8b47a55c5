/*
 * Converts a task's progress through the activity's toPercent and hands the percentage to
 * updateProgress.
 */
package ru.obravo.photoedit;

import io.reactivex.functions.Consumer;
import ru.sybevio.core.AppEvent;
import ru.sybevio.core.tasks.state.TaskState;

/** Shows a task's progress in percent. */
final class ProgressEventConsumer implements Consumer<AppEvent> {
    private final PhotoEditActivityCloud activity;

    ProgressEventConsumer(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public void accept(AppEvent event) {
        // The cast throws on a payload that is not a TaskState, so events must be filtered first,
        // e.g. by ProgressEventCheck.
        activity.updateProgress(PhotoEditActivityCloud.toPercent(((TaskState) event.payload).progress));
    }
}
