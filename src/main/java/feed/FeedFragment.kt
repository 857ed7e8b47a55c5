package feed

import ru.obravo.data.InternalData

/**
 * The posts tab of a profile (profile.ProfileTabsFragment, page 0): the feed of the user given
 * by the "id" argument, with "personalPostsOnly", "tree" and "subTree" as the timeline reads them.
 * The cards are shown whole, as on the home feed, so a tap on one opens nothing more.
 */
class FeedFragment : timeline.FeedFragment() {
    override fun openFeedItem(src: InternalData.PictureElement) {}
}
