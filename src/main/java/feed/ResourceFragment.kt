package feed

import android.os.Bundle
import app.backstack.BackstackFragment.Companion.argsOf
import app.feed.FeedElementsConverter
import app.feed.FeedSuccessCheck
import ru.obravo.R
import ru.obravo.api.toGroupType
import ru.obravo.data.InternalData

/**
 * A resource tab of a profile (profile.ProfileTabsFragment, pages 1 to 6): the elements of one
 * "resourceType" (effects, stickers, textures, frames, backgrounds, photos) that the user given by
 * "id" posted, from all his albums. "tree" and "subTree" come as Shorts here. A card opens the
 * single post.
 */
class ResourceFragment : timeline.FeedFragment() {
    var resourceType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            resourceType = it.getInt("resourceType")
            tree = it.getShort(ARG_TREE, -1)
            subTree = it.getShort(ARG_SUBTREE, -1)
        }
    }

    /** Asset 0 with show_all_assets: the elements of every album of the user. */
    override fun loadFeed(id: Long, offset: String) = appFromFragment.getElementsApi()
        .getElementsByAlbum(id, 0L, resourceType.toGroupType(), resourceType, 1, offset = offset)
        .filter(FeedSuccessCheck::invoke)
        .toSingle()
        .map(FeedElementsConverter::invoke)

    override fun openFeedItem(src: InternalData.PictureElement) {
        val args = argsOf
        args.putLong("id", src.id)
        args.putInt("type", src.type)
        initLoader(R.id.toSingleFeedItem, args)
    }
}
