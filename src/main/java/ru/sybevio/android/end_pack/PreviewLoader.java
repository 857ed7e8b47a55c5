/*
 * On each timer tick, whatever its value, asks the held activity to load its preview into the held
 * image view, so the view's timer decides when the preview appears.
 */
package ru.sybevio.android.end_pack;

import android.widget.ImageView;

import io.reactivex.functions.Consumer;

/** Loads the save screen's preview when its timer fires. */
final class PreviewLoader implements Consumer<Long> {
    private final SaveActivity activity;
    private final ImageView view;

    PreviewLoader(SaveActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void accept(Long tick) {
        activity.loadPreview(view);
    }
}
