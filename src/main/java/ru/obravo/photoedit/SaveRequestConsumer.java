/*
 * Consumes a save request by marking its TaskState handled, then calling the editor's saveImage.
 */
package ru.obravo.photoedit;

import io.reactivex.functions.Consumer;
import ru.sybevio.core.tasks.state.TaskState;

/** Takes a save request (marks it handled) and saves. */
final class SaveRequestConsumer implements Consumer<TaskState> {
    private final PhotoEditActivityCloud activity;

    SaveRequestConsumer(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public void accept(TaskState state) {
        // Marked before saving, so the request counts as taken even if saveImage throws.
        state.handled = true;
        activity.saveImage();
    }
}
