/*
 * Search version of the feed. The search field is filled in from the msg argument, its text
 * becomes searchQuery, and SearchEditorAction handles the keyboard action. Every page load goes
 * through loadSearchResults.
 */
package app.feed

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import app.effects.SearchEditorAction
import timeline.FeedFragment
import ru.obravo.R

abstract class BaseSearchFragment : FeedFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            view.findViewById<AutoCompleteTextView>(R.id.searchTf).setText(getString("msg", ""))
        }
        searchQuery = view.findViewById<AutoCompleteTextView>(R.id.searchTf).text.toString()
        view.findViewById<AutoCompleteTextView>(R.id.searchTf).setOnEditorActionListener(SearchEditorAction(this, 1))
    }

    override fun loadFeed(id: Long, offset: String) = loadSearchResults(id, offset)

    /**
     * The user id is ignored; searchQuery and the lastSeen offset go to search. An unsuccessful
     * response becomes an error through toSingle.
     */
    open fun loadSearchResults(userId: Long, lastSeen: String) = appFromFragment.getElementsApi().search(searchQuery, lastSeen)
        .filter(SearchSuccessCheck::invoke)
        .toSingle()
        .map(SearchElementsConverter::invoke)

    var searchQuery = ""

}
