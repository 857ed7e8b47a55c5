/*
 * Home feed for the signed-in user, rooted at App.userId, with the app bar shown.
 */
package ru.obravo.social.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import timeline.FeedFragment
import ru.obravo.App
import ru.obravo.R
import ru.obravo.data.InternalData

class HomeFr : FeedFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated, so the base feed setup already sees this user's root,
        // mode 0 and the app bar flag.
        rootId = App.userId
        mode = 0
        showAppBar=true
        super.onViewCreated(view, savedInstanceState)
    }

    override fun resetAppBar() {
        super.resetAppBar()
        (`_$_findCachedViewById`(R.id.app_bar) as AppBarLayout)
                .setExpanded(true, false)
    }

    /**
     * Empty, so tapping a feed item does not navigate away from this screen.
     */
    override fun openFeedItem(src: InternalData.PictureElement) {}

    private val viewCache = LinkedHashMap<Int, View>()
    override fun `_$_findCachedViewById`(id: Int): View? = viewCache.getOrPut(id) { view?.findViewById(id) ?: return null }
    override fun clearCache() = viewCache.clear()
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
