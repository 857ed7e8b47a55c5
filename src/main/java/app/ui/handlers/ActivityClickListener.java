/*
 * Handles one click by acting on a target fixed at construction: variant 0 sends a back press to a
 * SaveActivity, and any other value switches an ScTexture to tab 1.
 */
package app.ui.handlers;

import android.view.View;

import androidx.activity.ComponentActivity;

import ru.obravo.editor.SaveActivity;
import ru.obravo.editor.ui.containers.ScTexture;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Must agree with the target's runtime type, since each branch casts the target and a mismatch
     * throws ClassCastException.
     */
    public final int variant;
    public final Object target;

    public ActivityClickListener(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                ComponentActivity componentActivity = (SaveActivity) this.target;
                int i = SaveActivity.NO_FLAGS;
                componentActivity.onBackPressed();
                return;
            default:
                ScTexture scTexture = (ScTexture) this.target;
                int i2 = ScTexture.DEFAULT_PAGE;
                scTexture.selectTab(1);
                return;
        }
    }
}
