package ru.obravo.photoedit;

import android.view.View;

import io.reactivex.functions.Consumer;

/** The second channel went idle: no task progress is shown any more. */
final class SecondarySyncConsumer implements Consumer<Boolean> {
    private final PhotoEditActivityCloud activity;

    SecondarySyncConsumer(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean active) {
        if (!active) activity.progressView.setVisibility(View.GONE);
    }
}
