/*
 * Handles one click on a target fixed at construction: variant 0 passes the clicked view to a
 * SaveActivity's onHomeClicked, and any other value switches an ScTexture to tab 2.
 */
package app.ui.handlers;

import android.view.View;

import ru.obravo.editor.SaveActivity;
import ru.obravo.editor.ui.containers.ScTexture;

public final class HomeClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 selects the ScTexture branch, so the target must match that type.
     */
    public final int variant;
    public final Object target;

    public HomeClickListener(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                ((SaveActivity) this.target).onHomeClicked(view);
                return;
            default:
                ScTexture scTexture = (ScTexture) this.target;
                int i = ScTexture.DEFAULT_PAGE;
                scTexture.selectTab(2);
                return;
        }
    }
}
