package ru.sybevio.android.end_pack;

import android.view.View;

/** The home button's listener: back to the start screen. */
final class ClickListenerFactory {
    static View.OnClickListener create(SaveActivity activity) {
        return v -> activity.goHome();
    }
}
