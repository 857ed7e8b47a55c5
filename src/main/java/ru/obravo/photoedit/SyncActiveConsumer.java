package ru.obravo.photoedit;

import io.reactivex.functions.Consumer;

/** The editor's channel is active: a back that closed a tool panel is no longer pending. */
final class SyncActiveConsumer implements Consumer<Boolean> {
    private final PhotoEditActivityCloud activity;

    SyncActiveConsumer(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean active) {
        activity.closeRequested = false;
    }
}
