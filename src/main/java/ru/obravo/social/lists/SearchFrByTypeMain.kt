/*
 * Search screen for one resource type. With an empty query it lists the latest elements of that
 * type in a seeded order; otherwise it runs a text search. The type comes from the fragment
 * arguments in onCreate. Clearing the search field resets the query and reloads the list. Profile
 * and album navigation from the parent do nothing here.
 */
package ru.obravo.social.lists

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import app.feed.FeedElementsConverter
import app.feed.FeedSuccessCheck
import app.prefetch.appFromFragment
import ru.obravo.R
import ru.obravo.api.toGroupType
import ru.obravo.data.InternalData
import utils.hideKeyboard

class SearchFrByTypeMain : SearchFrByMsg() {

    class SearchTextWatcher(private val textView: TextView, private val main: SearchFrByTypeMain) : TextWatcher {
        /**
         * Acts only when the field has become empty, and it reads the field's own text rather than
         * s. Edits that leave text in the field do nothing here.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val value = textView.text
            if (value.isEmpty()) {
                main.searchQuery = ""
                main.reloadData()
                main.activity?.hideKeyboard()
            }
        }
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val searchTf: TextView = view.findViewById(R.id.searchTf)
        searchTf.addTextChangedListener(SearchTextWatcher(searchTf, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but have no "type" key, the type becomes 2. If there are no arguments
        // at all, it stays defaultType, which is 0.
        arguments?.let { searchType = it.getInt("type", 2) }
    }

    /**
     * The seed lies in 1..999999: Math.random() is below 1, so times 999999 it truncates to at
     * most 999998, and adding 1 gives the range.
     */
    var randomSeed = (Math.random() * 999999).toInt() + 1

    /** The resource type searched (the "type" argument): 2 stickers, 1 textures. */
    var searchType = defaultType
    override fun loadSearchResults(userId: Long, lastSeen: String) = run {
        // The seed is renewed only on the first page of the unfiltered list, so later pages of the
        // same browse keep the same seed.
        if (searchQuery.isEmpty() && lastSeen == "0")
            randomSeed = (Math.random() * 999999).toInt() + 1
        val type = searchType.toGroupType()
        (if (searchQuery.isEmpty())
            appFromFragment().getElementsApi().getElementsByType(type, "latest", lastSeen, searchType,randomSeed)
        else
            appFromFragment().getElementsApi().search(searchQuery, type, searchType, lastSeen))
            .filter(FeedSuccessCheck::invoke)
            .toSingle()
            .map(FeedElementsConverter::invoke)
    }

    private val typedViewCache=LinkedHashMap<Int,View>()
    override fun `_$_findCachedViewById`(id: Int): View?=typedViewCache.getOrPut(id) { view?.findViewById(id)?:return null }
    override fun clearCache()=typedViewCache.clear()
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * These empty overrides mean taps that would open a profile or favourite albums do nothing on
     * this screen.
     */
    override fun openProfile(id: Long, type: Short) {}
    override fun openPicFavAlbums(src: InternalData.PictureElement) {}

    companion object {
        const val defaultType = 0
    }
}
