package ru.obravo.photoedit;

import io.reactivex.functions.Predicate;
import ru.sybevio.core.tasks.state.TaskState;

/** Passes a save request only once the session's picture is loaded. */
final class SaveRequestCheck implements Predicate<TaskState> {
    private final PhotoEditActivityCloud activity;

    SaveRequestCheck(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(TaskState state) {
        return activity.session != null;
    }
}
