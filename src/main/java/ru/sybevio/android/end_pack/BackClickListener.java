package ru.sybevio.android.end_pack;

import android.app.Activity;
import android.view.View;

/** The back arrow's listener: closes the screen. */
final class BackClickListener {
    static View.OnClickListener create(Activity activity) {
        return v -> activity.onBackPressed();
    }
}
