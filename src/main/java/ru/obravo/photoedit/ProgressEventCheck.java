/*
 * Guards payload casts such as ProgressEventConsumer's: the test reads only the event's payload
 * type.
 */
package ru.obravo.photoedit;

import io.reactivex.functions.Predicate;
import ru.sybevio.core.AppEvent;
import ru.sybevio.core.tasks.state.TaskState;

/** Passes events that carry a task state. */
final class ProgressEventCheck implements Predicate<AppEvent> {
    private final PhotoEditActivityCloud activity;

    ProgressEventCheck(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(AppEvent event) {
        // instanceof is false for null, so events without a payload are dropped.
        return event.payload instanceof TaskState;
    }
}
