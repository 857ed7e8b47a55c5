package ru.obravo.photoedit;

import android.view.View;

import io.reactivex.functions.Consumer;

/** After a restart: the loading view shows while the channel is idle and no picture is loaded. */
final class RestartSyncStateConsumer implements Consumer<Boolean> {
    private final PhotoEditActivityCloud activity;

    RestartSyncStateConsumer(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean active) {
        activity.loadingView.setVisibility(active || activity.session != null ? View.GONE : View.VISIBLE);
    }
}
