/*
 * On each timer tick, whatever its value, passes the held view to the activity's static
 * enableView.
 */
package ru.sybevio.android.end_pack;

import android.view.View;

import io.reactivex.functions.Consumer;

/** Enables the view when its timer fires. */
final class ViewEnabler implements Consumer<Long> {
    private final View view;

    ViewEnabler(View view) {
        this.view = view;
    }

    @Override
    public void accept(Long tick) {
        SaveActivity.enableView(view);
    }
}
