package app.effects

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.backstack.BackstackFragment
import app.backstack.BackstackFragment.Companion.argsOf
import app.feed.BaseSearchFragment
import ru.obravo.R

/**
 * The search field's keyboard action. Kind 0 (the discover tab) opens the search by text with the
 * typed text as "msg"; kind 1 (a search list) runs its own search again with the typed text.
 */
class SearchEditorAction(private val fragment: BackstackFragment<*, *>, private val kind: Int) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE &&
            event?.keyCode != KeyEvent.KEYCODE_ENTER
        ) return false
        val text = v.text.toString().trim()
        (v.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(v.windowToken, 0)
        if (kind == 0) {
            if (text.isEmpty()) return true
            val args = fragment.argsOf
            args.putString("msg", text)
            fragment.initLoader(R.id.toSearchByMsg, args)
        } else {
            val search = fragment as BaseSearchFragment
            search.searchQuery = text
            search.reloadData()
        }
        return true
    }
}
