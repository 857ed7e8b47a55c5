package viewmodel

import androidx.lifecycle.ViewModel
import ru.obravo.editor.core.tools.artists.BmpHolder

/** The editor screen's state that outlives its views: the previews rendered so far. */
class EditorViewModel : ViewModel() {
    val bmpHolders = ArrayList<BmpHolder>()
}
