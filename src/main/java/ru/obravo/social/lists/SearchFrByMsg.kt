/*
 * Shows search results and turns taps on them into navigation. Feed items, favourite albums and
 * profiles each go to initLoader with a destination id and a set of arguments.
 */
package ru.obravo.social.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.backstack.BackstackFragment.Companion.argsOf
import app.feed.BaseSearchFragment
import ru.obravo.App
import ru.obravo.R
import ru.obravo.data.InternalData

open class SearchFrByMsg : BaseSearchFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_fr_by_msg, container, false)

    override fun openFeedItem(src: InternalData.PictureElement) {
        val args = argsOf
        args.putLong("id", src.id)
        args.putInt("type", src.type)
        initLoader(R.id.toSingleFeedItem, args)
    }

    override fun onItemClick(message: String?, src: InternalData.PictureElement) = openFeedItem(src)

    override fun openPicFavAlbums(src: InternalData.PictureElement) {
        val args = argsOf
        args.putLong("id", src.id)
        args.putInt("type", src.type)
        args.putInt("subTree", subTree.toInt())
        initLoader(R.id.toPicFavAlbums, args)
    }

    override fun openProfile(id: Long, type: Short) {
        // The own profile opens only when a session exists and the id matches. With App.userId 5
        // and id 5 this gives toOwnProfile, but if sessionId is null it gives toForeignProfile.
        initLoader(if (App.sessionId != null && App.userId == id) R.id.toOwnProfile else R.id.toForeignProfile, createArgs(id, type))
    }

    private val viewCache=LinkedHashMap<Int,View>()
    /**
     * The lambda returns null from the whole function when there is no view or no match, so a miss
     * is never stored and is looked up again next time.
     */
    override fun `_$_findCachedViewById`(id: Int): View?=viewCache.getOrPut(id) { view?.findViewById(id)?:return null }
    override fun clearCache()=viewCache.clear()
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
