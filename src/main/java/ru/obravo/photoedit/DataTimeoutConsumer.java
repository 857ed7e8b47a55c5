package ru.obravo.photoedit;

import io.reactivex.functions.Consumer;

/** No picture three seconds after the editor opened: it is reported unavailable. */
final class DataTimeoutConsumer implements Consumer<Long> {
    private final PhotoEditActivityCloud activity;

    DataTimeoutConsumer(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Long tick) {
        if (activity.session == null && !activity.isFinishing()) activity.onPhotoUnavailable();
    }
}
