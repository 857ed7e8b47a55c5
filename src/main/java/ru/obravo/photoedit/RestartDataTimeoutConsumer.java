package ru.obravo.photoedit;

import io.reactivex.functions.Consumer;

/** Still no picture three seconds after a restart: it is reported unavailable. */
final class RestartDataTimeoutConsumer implements Consumer<Long> {
    private final PhotoEditActivityCloud activity;

    RestartDataTimeoutConsumer(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Long tick) {
        if (activity.session == null && !activity.isFinishing()) activity.onPhotoUnavailable();
    }
}
