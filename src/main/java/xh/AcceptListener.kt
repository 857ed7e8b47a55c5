package xh

import android.view.View
import notifier.ChangeNotifier
import ru.obravo.editor.EditorBaseActivity
import ru.obravo.editor.data.EditorEvent

/** A tool panel's accept button: the artist keeps its result (event 5) and the panel closes as ready. */
class AcceptListener : View.OnClickListener {
    override fun onClick(v: View) {
        ChangeNotifier.events.post(EditorEvent(5))
        (v.context as? EditorBaseActivity)?.onToolClosed(true)
    }
}
