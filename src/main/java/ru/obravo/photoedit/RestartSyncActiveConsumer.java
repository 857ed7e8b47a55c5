package ru.obravo.photoedit;

import io.reactivex.functions.Consumer;

/** After a restart the channel is active again: a back that closed a tool panel is no longer pending. */
final class RestartSyncActiveConsumer implements Consumer<Boolean> {
    private final PhotoEditActivityCloud activity;

    RestartSyncActiveConsumer(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean active) {
        activity.closeRequested = false;
    }
}
