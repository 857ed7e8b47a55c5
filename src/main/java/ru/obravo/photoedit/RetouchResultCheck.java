package ru.obravo.photoedit;

import io.reactivex.functions.Predicate;
import ru.sybevio.core.tasks.state.TaskState;

/** Passes a result state that carries a result and that no screen has taken yet. */
final class RetouchResultCheck implements Predicate<TaskState> {
    private final PhotoEditActivityCloud activity;

    RetouchResultCheck(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(TaskState state) {
        return state.result != null && !state.handled;
    }
}
