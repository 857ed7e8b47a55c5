/*
 * When run, finds the view with id home in the given SaveActivity and makes its clicks call
 * onHomeClicked with that view.
 */
package app.ui.handlers;

import io.reactivex.rxjava3.functions.Action;

import ru.obravo.R;
import ru.obravo.editor.SaveActivity;

public final class HomeButtonBinder implements Action {
    public final SaveActivity activity;

    @Override
    public final void run() {
        SaveActivity saveActivity = activity;
        int i = SaveActivity.NO_FLAGS;
        // The activity's layout must already be set; if no home view is found, findViewById
        // returns null and this throws NullPointerException.
        saveActivity.findViewById(R.id.home).setOnClickListener(view -> saveActivity.onHomeClicked(view));
    }

    public HomeButtonBinder(SaveActivity saveActivity) {
        this.activity = saveActivity;
    }
}
