/*
 * Builds the name field's focus listener, forwarding each hasFocus change to
 * SaveActivity.onNameFocusChanged.
 */
package ru.sybevio.android.end_pack;

import android.view.View;

/** The name field's focus listener. */
final class FocusListener {
    static View.OnFocusChangeListener create(SaveActivity activity) {
        return (v, hasFocus) -> activity.onNameFocusChanged(hasFocus);
    }
}
