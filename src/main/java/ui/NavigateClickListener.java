/*
 * Click listener that navigates to destination $this_to with $args. The NavController comes from
 * the stored view, not from the view that was clicked.
 */
package ui;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import kotlin.jvm.internal.Intrinsics;

public final class NavigateClickListener implements View.OnClickListener {

    public final View $this_nav;
    public final int $this_to;
    public final Bundle $args;

    public NavigateClickListener(View view, int i, Bundle bu) {
        $this_nav = view;
        $this_to = i;
        $args = bu;
    }

    @Override
    public final void onClick(View view) {
        View thisNav = $this_nav;
        int thisTo = $this_to;
        Bundle args = $args;
        Intrinsics.checkNotNullParameter(thisNav, "$this_nav");
        // findNavController throws IllegalStateException when no NavController is found for the
        // stored view.
        Navigation.findNavController(thisNav).navigate(thisTo, args, null);
    }
}
