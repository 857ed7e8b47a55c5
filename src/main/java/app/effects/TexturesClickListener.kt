package app.effects

import android.view.View
import app.backstack.BackstackFragment
import app.backstack.BackstackFragment.Companion.argsOf
import ru.obravo.R

/**
 * The discover tab's textures button: opens the search by type on textures (type 1).
 */
class TexturesClickListener(private val fragment: BackstackFragment<*, *>) : View.OnClickListener {
    override fun onClick(v: View) {
        val args = fragment.argsOf
        args.putInt("type", 1)
        fragment.initLoader(R.id.toSearchByType, args)
    }
}
