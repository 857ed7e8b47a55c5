package ru.obravo.photoedit;

import android.view.View;

import io.reactivex.functions.Consumer;

/** The editor's channel went idle: the loading view shows until it is active again. */
final class SyncIdleConsumer implements Consumer<Boolean> {
    private final PhotoEditActivityCloud activity;

    SyncIdleConsumer(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean active) {
        activity.loadingView.setVisibility(View.VISIBLE);
    }
}
