package xh

import android.view.View
import notifier.ChangeNotifier
import ru.obravo.editor.EditorBaseActivity
import ru.obravo.editor.data.EditorEvent

/** A tool panel's decline button: the artist drops its result (event 6) and the panel closes. */
class DeclineListener : View.OnClickListener {
    override fun onClick(v: View) {
        ChangeNotifier.events.post(EditorEvent(6))
        (v.context as? EditorBaseActivity)?.onToolClosed(false)
    }
}
