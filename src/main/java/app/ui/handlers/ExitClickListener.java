package app.ui.handlers;

import android.app.Activity;
import android.view.View;

/**
 * Variant 0 closes the given activity (the save screen's exit button), returning to the editor.
 */
public final class ExitClickListener implements View.OnClickListener {
    public final int variant;
    public final Object target;

    public ExitClickListener(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((Activity) target).finish();
    }
}
