/*
 * Error end of loading the session's picture: each throwable is reported to Crashlytics, then the
 * editor learns the photo is unavailable.
 */
package ru.obravo.photoedit;

import com.crashlytics.android.Crashlytics;

import io.reactivex.functions.Consumer;

/** The session's picture could not be loaded. */
final class LoadErrorConsumer implements Consumer<Throwable> {
    private final PhotoEditActivityCloud activity;

    LoadErrorConsumer(PhotoEditActivityCloud activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable e) {
        Crashlytics.logException(e);
        // The report is already sent even if this call throws.
        activity.onPhotoUnavailable();
    }
}
