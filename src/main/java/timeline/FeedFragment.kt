package timeline

import app.backstack.BackstackFragment.Companion.argsOf
import app.feed.BaseFeedFragment
import ru.obravo.App
import ru.obravo.R
import ru.obravo.data.InternalData

/**
 * A feed of posted cards (home feed, a single post, the searches, a profile's posts). A card tap
 * goes to onItemClick and so to openFeedItem; a tag opens the search by that tag; an avatar opens
 * the own or the other user's profile; the favourite button opens the collections to pick from.
 */
open class FeedFragment : BaseFeedFragment() {

    /** Whether the screen shows its app bar (the home feed does). */
    var showAppBar = false

    /** A single post: the list holds just that card. */
    open val isSingleItem: Boolean get() = false

    /** Opens the single post of the card. */
    open fun openFeedItem(src: InternalData.PictureElement) {
        val args = argsOf
        args.putLong("id", src.id)
        args.putInt("type", src.type)
        initLoader(R.id.toSingleFeedItem, args)
    }

    open fun onItemClick(message: String?, src: InternalData.PictureElement) = openFeedItem(src)

    /** Brings the screen back to its top: the list scrolls to its first card. */
    open fun resetAppBar() {
        if (view != null) scrollToTop()
    }

    /** A stored card read back for this screen: scaled to the screen like the fetched ones. */
    fun addCard(card: InternalData.PictureElement) = scaleToScreen(card)

    override fun onCardClicked(card: InternalData.PictureElement) = onItemClick(null, card)

    override fun onPictureClick(s: String?, src: InternalData.PictureElement) = onItemClick(s, src)

    override fun openProfile(ownerID: Long, moreRatio: Short) {
        initLoader(
            if (App.sessionId != null && App.userId == ownerID) R.id.toOwnProfile else R.id.toForeignProfile,
            createArgs(ownerID, moreRatio)
        )
    }

    override fun addFavorite(src: InternalData.PictureElement) = openPicFavAlbums(src)

    /** Opens the collections to put the card in; the pick comes back as the "pick_entry" result. */
    open fun openPicFavAlbums(src: InternalData.PictureElement) {
        val args = argsOf
        args.putLong("id", src.id)
        args.putInt("type", src.type)
        args.putInt("subTree", subTree.toInt())
        initLoader(R.id.toPicFavAlbums, args)
    }

    /** A tag was tapped: opens the search by that tag. */
    override fun showMessage(msg: String) {
        val args = argsOf
        args.putString("msg", msg)
        initLoader(R.id.toSearchByTag, args)
    }
}
