package viewmodel

import androidx.lifecycle.ViewModel
import ru.obravo.editor.core.tools.artists.BmpHolder

/** The editor screen's state that outlives its views: the previews rendered so far. */
class EditorViewModel : ViewModel() {
    val bmpHolders = ArrayList<BmpHolder>()
    /** The HSL filters whose previews are rendered, built once per editor. */
    var toolList: MutableList<editordata.DefaultToolsDataProvider.ToolElement1> = mutableListOf()
}
