package ru.sybevio.android.end_pack;

import com.crashlytics.android.Crashlytics;

import io.reactivex.functions.Consumer;

/** Error end of the preview load: the error goes to the crash log. */
final class ErrorLogger implements Consumer<Throwable> {
    static ErrorLogger create() {
        return new ErrorLogger();
    }

    @Override
    public void accept(Throwable e) {
        Crashlytics.logException(e);
    }
}
