/*
 * Feed screen for a single element. It reads the element's type from the arguments and shows
 * cached posted cards for rootId from the local database. It fetches the element itself by id from
 * the elements API.
 */
package ru.obravo.social.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.prefetch.appFromFragment
import timeline.FeedFragment
import timeline.ItemFunction
import timeline.ItemPredicate
import ru.obravo.R
import ru.obravo.api.toGroupType
import ru.obravo.data.InternalData

class SingleFeedItemFr : FeedFragment() {

    var feedType = defaultValue

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_home, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the type is already set while the base class runs its
        // creation logic. Missing arguments give 0.
        feedType = arguments?.getInt("type") ?: defaultValue
        super.onCreate(savedInstanceState)
    }

    override val isSingleItem get() = true

    override fun fetchTrace(userId: Long, lastSeen: Short, sortBy: Short): List<InternalData.PostedCard> =
        appFromFragment().db.readPostedCard(rootId)?.also { ary -> ary.forEach { addCard(it) } }.orEmpty()

    /**
     * lastSeen is not used here; the request is for the one element whose id is userId.
     */
    override fun fetchPage(userId: Long, lastSeen: String) = appFromFragment().getElementsApi()
        .getElementContentByID(userId, feedType.toGroupType())
        .filter(ItemPredicate::invoke)
        .toSingle()
        .map(ItemFunction::invoke)

    override fun openFeedItem(src: InternalData.PictureElement) {}

    private val viewCache=LinkedHashMap<Int,View>()
    override fun `_$_findCachedViewById`(id: Int): View?=viewCache.getOrPut(id) { view?.findViewById(id)?:return null }
    override fun clearCache()=viewCache.clear()
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
    
    companion object {
        const val defaultValue = 0
    }
}
