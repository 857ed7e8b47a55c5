package ru.obravo.photoedit;

import io.reactivex.functions.Predicate;
import ru.sybevio.core.tasks.state.TaskState;

/** Takes the result for this screen (marks it handled), unless the screen is closing. */
final class RetouchResultPrepare implements Predicate<TaskState> {
    private final PhotoEditActivityCloud activity;

    RetouchResultPrepare(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(TaskState state) {
        if (activity.isFinishing()) return false;
        state.handled = true;
        return true;
    }
}
