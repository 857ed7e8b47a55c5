/*
 * Click listener that runs the stored Function0 on every click. The null check throws before
 * invoke if action is null.
 */
package ui;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InvokeClickListener implements View.OnClickListener {

    public final Function0 action;

    public InvokeClickListener(Function0 onClick) {
        this.action = onClick;
    }

    @Override
    public final void onClick(View view) {
        Function0 action = this.action;
        Intrinsics.checkNotNullParameter(action, "$onClick");
        action.invoke();
    }
}
