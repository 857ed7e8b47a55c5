package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import notifier.ChangeNotifier;
import ru.obravo.editor.data.EditorEvent;

/**
 * The accept button of an HSL filter's strength panel: the filter is kept (event 4, as the HSL
 * list's own accept sends) and the panel closes.
 */
public final class HslAcceptListener implements View.OnClickListener {
    public final Fragment fragment;

    public HslAcceptListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChangeNotifier.events.post(new EditorEvent(4));
        fragment.requireActivity().onBackPressed();
    }
}
