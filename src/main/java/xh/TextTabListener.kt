package xh

import android.view.View
import ru.obravo.editor.ui.containers.ScTexture

/** The textures panel's first tab: shows its first page. */
class TextTabListener(private val panel: ScTexture) : View.OnClickListener {
    override fun onClick(view: View) = panel.selectTab(0)
}
