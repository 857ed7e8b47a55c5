/*
 * Dialog key listener that finishes the policy activity when the back key is released, returning
 * true to consume that event.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class FinishOnBackKeyListener implements DialogInterface.OnKeyListener {

    public final PolicyActivity activity;

    public FinishOnBackKeyListener(PolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Activity activity = this.activity;
        // Back key released and not canceled
        if (keyCode == 4) {
            int action = event.getAction();
            // Only the up event acts; the down event of the same press and all other keys return
            // false and pass through.
            if (action == 1 && !event.isCanceled()) {
                activity.finish();
                return true;
            }
        }
        return false;
    }

}
