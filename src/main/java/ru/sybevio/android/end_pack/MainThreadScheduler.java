package ru.sybevio.android.end_pack;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Error end of the save screen's main-thread timers: the error is logged. */
final class MainThreadScheduler implements Consumer<Throwable> {
    static MainThreadScheduler create() {
        return new MainThreadScheduler();
    }

    @Override
    public void accept(Throwable e) {
        Log.e("SaveActivity", "timer", e);
    }
}
