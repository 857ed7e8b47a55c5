package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import notifier.ChangeNotifier;
import ru.obravo.editor.data.EditorEvent;

/**
 * The decline button of an HSL filter's strength panel: the filter is dropped (event 19, as the
 * HSL list's own decline sends) and the panel closes.
 */
public final class HslDeclineListener implements View.OnClickListener {
    public final Fragment fragment;

    public HslDeclineListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChangeNotifier.events.post(new EditorEvent(19));
        fragment.requireActivity().onBackPressed();
    }
}
