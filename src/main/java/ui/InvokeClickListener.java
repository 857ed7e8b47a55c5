package ui;

import android.view.View;

import od.k_2;

/**
 * Runs the stored action on every click; the clicked view is ignored.
 */
public final class InvokeClickListener implements View.OnClickListener {

    public final nd.a_2 action;

    public InvokeClickListener(nd.a_2 onClick) {
        this.action = onClick;
    }

    @Override
    public final void onClick(View view) {
        nd.a_2 action = this.action;
        k_2.f(action, "$onClick");
        action.invoke();
    }
}
