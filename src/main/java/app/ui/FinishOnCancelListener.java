/*
 * Finishes the policy activity whenever the dialog it is attached to is canceled, so canceling the
 * dialog also leaves the screen.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    public final PolicyActivity activity;

    public FinishOnCancelListener(PolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Activity activity = this.activity;
        activity.finish();
    }

}
