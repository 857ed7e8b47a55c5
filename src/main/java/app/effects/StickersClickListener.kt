package app.effects

import android.view.View
import app.backstack.BackstackFragment
import app.backstack.BackstackFragment.Companion.argsOf
import ru.obravo.R

/**
 * The discover tab's stickers button (kind 0): opens the search by type on stickers (type 2).
 */
class StickersClickListener(private val kind: Int, private val fragment: BackstackFragment<*, *>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val args = fragment.argsOf
        args.putInt("type", 2)
        fragment.initLoader(R.id.toSearchByType, args)
    }
}
