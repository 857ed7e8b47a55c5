package ru.obravo.photoedit;

import io.reactivex.functions.Consumer;
import ru.sybevio.core.AppEvent;

/** Leaving confirmed: the session is cancelled and the editor closes. */
final class BackEventConsumer implements Consumer<AppEvent> {
    private final PhotoEditActivityCloud activity;

    BackEventConsumer(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public void accept(AppEvent event) {
        if (activity.session != null) activity.cancelEdit();
        activity.finish();
    }
}
