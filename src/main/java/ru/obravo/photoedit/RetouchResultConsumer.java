/*
 * Last step for a processing result: the TaskState's result goes to the editor's onResultReady.
 */
package ru.obravo.photoedit;

import io.reactivex.functions.Consumer;
import ru.sybevio.core.tasks.state.TaskState;

/** Hands a processing result to the editor. */
final class RetouchResultConsumer implements Consumer<TaskState> {
    private final PhotoEditActivityCloud activity;

    RetouchResultConsumer(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public void accept(TaskState state) {
        // A non-null result here relies on a filter such as RetouchResultCheck running first.
        activity.onResultReady(state.result);
    }
}
