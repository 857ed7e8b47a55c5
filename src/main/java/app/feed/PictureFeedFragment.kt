/*
 * Base for feeds of picture cards. It binds each card's owner, pictures, like and favourite icons,
 * and passes their clicks to hooks that subclasses fill in. A like changes the card at once and is
 * sent to the elements API, and it is undone if the request fails. An album picked on another
 * screen arrives as a fragment result and is held in pendingAsset. It is applied to the matching
 * loaded element either right away or after the next showData.
 */
package app.feed

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.NavHostFragment
import app.backstack.RecyclerListFragment
import app.prefetch.appFromFragment
import app.prefetch.avatarOptions
import app.prefetch.cacheOptions
import app.prefetch.needsInit
import com.bumptech.glide.Glide
import com.google.gson.Gson
import ru.obravo.R
import ru.obravo.api.MiscApi
import ru.obravo.api.makefullUrlPath
import ru.obravo.api.toGroupType
import ru.obravo.data.InternalData
import ru.obravo.data.db.DbSpecificData
import ui.BaseListAdapter

abstract class PictureFeedFragment<Rm : InternalData.PictureElement> : PostedCardsFragment<MiscApi._Element, Rm>() {

    abstract fun onCardClicked(card: InternalData.PictureElement)

    open fun onPictureClick(s:String?,src: InternalData.PictureElement) {

    }

    abstract fun computeRatio(moreRatio: Boolean): Float

    abstract fun openProfile(ownerID: Long, moreRatio: Short)

    abstract fun addFavorite(src: InternalData.PictureElement)

    /**
     * Both ratios are computed once, on first use, by the subclass's computeRatio.
     */
    val normalRatio:Float by lazy { computeRatio(false) }
    private val tallRatio:Float by lazy { computeRatio(true)}

    open fun showMessage(msg:String) {

    }

    private var viewCache=LinkedHashMap<Int,View>()

    /**
     * An album waiting to be applied to a loaded element; applyPendingAsset sets it back to null.
     */
    var pendingAsset:DbSpecificData.Asset?=null

    override fun clearCache() {
        viewCache.clear()
    }

    /**
     * Replaces suggestedHeight with the chosen screen ratio divided by its previous value, and
     * type 56 uses the tall ratio. For example, a ratio of 900 and a stored 1.5 give 600, which
     * bindItem later reads as a pixel height.
     */
    fun scaleToScreen(src: InternalData.PictureElement) {
        src.makefullUrlPath(1)
        val screen_ratio = if (src.type==56) tallRatio else normalRatio
        val img_ratio = src.suggestedHeight
        src.suggestedHeight = screen_ratio / img_ratio
    }

    @Suppress("DEPRECATION")
    fun getScreenSize():Point {
        val window = (requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val screenSize = Point()
        window.getSize(screenSize)
        return screenSize
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // an asset picked on another screen is marked as favourite on the matching element
        val target: Fragment? = parentFragment.let {
            if (it is NavHostFragment)
                this
            else
                it
        }
        // The key folds in tree and subTree, so tree 2 with subTree 3 listens for "pick_entry203".
        target?.setFragmentResultListener("pick_entry${tree*100+subTree}") { _, bundle ->
            pendingAsset=bundle.getString("entry")?.let {
                Gson().fromJson<DbSpecificData.Asset>(it,DefaultAssetToken().type)
            }
            // The result comes once the screen is back and started, after onViewCreated's check.
            if (!usesDatabase()) pendingAsset?.also { applyPendingAsset(it) }
        }
        super.onViewCreated(view, savedInstanceState)
        // Covers an album that was already pending before the view was created. With a database,
        // the album waits for showData instead.
        if (!usesDatabase()) {
            pendingAsset?.also{
                applyPendingAsset(it)
            }
        }
    }

    /**
     * Marks the first loaded element whose id equals the asset's elementID as a favourite, raises
     * its reaction count, redraws that row and sends doFav. An asset of type -1 is sent by name
     * and any other type by id. pendingAsset is cleared whether or not an element matched, so an
     * album for an element that is not loaded yet is dropped.
     */
    fun applyPendingAsset(asset:DbSpecificData.Asset) {
        for ((index, element) in items.withIndex()) {
            if (element.id!=asset.elementID) continue
            element.also {
                it.myFav=true
                it.reaction_cnt+=1
                recyclerView().adapter?.notifyItemChanged(index)
            }
            val entityType=asset.type
            ui.RxCalls.call(disposables,
                appFromFragment().getElementsApi().run {
                    when (entityType) {
                        -1 -> doFav(element.id,element.type.toGroupType(),asset.name)
                        else -> doFav(element.id,element.type.toGroupType(),asset.id)
                    }
                }, {
                }, this::noNetwork)
            break
        }
        pendingAsset=null
    }

    /**
     * An album that arrived before the data is applied here, once the items are loaded.
     */
    override fun showData(list: List<Rm>, append: Boolean) {
        super.showData(list,append)
        pendingAsset?.apply {
            applyPendingAsset(this)
        }
    }

    /**
     * Each listener is set only when the layout has that view, so card layouts may leave out
     * likes, favourites, the profile or the second picture.
     */
    open inner class PictureHolder(inf:View):RecyclerListFragment<MiscApi._Element, Rm>.ItemHolder(inf) {
        init {
            inf.findViewById<ImageView>(R.id.like0)?.let { setOnItemClick(it,this::onLike) }
            inf.findViewById<ImageView>(R.id.fav0)?.let { setOnItemClick(it,this::onFav) }
            inf.findViewById<FrameLayout>(R.id.profileContainer)?.let {
                // A card without an owner opens profile 0, with tree passed as the second
                // argument.
                setOnItemClick(it) { src ->
                    openProfile(src.owner?.id ?: 0L,tree)
                }
            }
            setOnItemClick(inf,this@PictureFeedFragment::onCardClicked)
            inf.findViewById<ImageView>(R.id.pic1)?.let {
                setOnItemClick(it) {
                    // The row is read through adapterPosition at click time, so pic1 passes the
                    // picture and pic2 the original picture of the row shown now.
                    onPictureClick(items[adapterPosition].picture,items[adapterPosition])
                }
            }
            inf.findViewById<ImageView>(R.id.pic2)?.let {
                setOnItemClick(it) {
                    onPictureClick(items[adapterPosition].pictureOriginal,items[adapterPosition])
                }
            }
        }

        /** Binds what a subclass adds to the card; called on every bind. */
        open fun bindCard(element: InternalData.PictureElement) {}

        /** Redraws what a subclass adds to the card after a like or favourite changed it. */
        open fun updateCard(element: InternalData.PictureElement) {}

        /**
         * Adding a favourite is left to addFavorite, and removing one is done here. In the else
         * branch myFav was true, so the flip gives false, the count drops by one, the empty icon
         * is shown and doFav is sent with 0L.
         */
        open fun onFav(src: Rm) {
            if (this@PictureFeedFragment.needsInit()) return
            if (src.myFav.not()) {
                addFavorite(src)
            } else {
                src.myFav=!src.myFav
                src.reaction_cnt+=(if (src.myFav) 1 else -1)
                val image=src.myFav
                itemView.apply {
                    findViewById<ImageView>(R.id.fav0).visibility=View.VISIBLE
                    Glide.with(this).load(if (image) R.mipmap.favorites2 else R.mipmap.favorites1).into(findViewById<ImageView>(R.id.fav0))
                }
                updateCard(src)
                val listID=src.id
                ui.RxCalls.call(disposables,
                    appFromFragment().getElementsApi().doFav(listID,src.type.toGroupType(),0L), {
                    }, this@PictureFeedFragment::noNetwork)
            }
        }

        /**
         * The card changes before the request so the icon updates at once. The error handler flips
         * it back and then reports the failure.
         */
        open fun onLike(src: Rm) {
            if (this@PictureFeedFragment.needsInit()) return
            toggleLike(src)
            val listID=src.id
            ui.RxCalls.call(disposables,
                appFromFragment().getElementsApi().doLike(listID,src.type.toGroupType()), {
                }) { e ->
                    // A failed request undoes the like.
                    toggleLike(src)
                    noNetwork(e)
                }
        }

        /** Flips the like, its count and its icon, and redraws the card. */
        private fun toggleLike(src: Rm) {
            // For example, an unliked card with 4 reactions becomes liked with 5, and a second
            // call returns it to 4.
            src.myLike=!src.myLike
            src.reaction_cnt+=(if (src.myLike) 1 else -1)
            val image=src.myLike
            itemView.apply {
                Glide.with(this).load(if (image) R.mipmap.like2 else R.mipmap.like1).into(findViewById<ImageView>(R.id.like0))
            }
            updateCard(src)
        }
    }

    open inner class PictureAdapter(data: List<Rm>, context: Context, vararg layouts: Int)
        : BaseListAdapter<PictureHolder,Rm>(data, context, *layouts) {

        /**
         * Binds the shared card parts first and the subclass parts last through bindCard, so a
         * subclass can overwrite them.
         */
        override fun bindItem(holder: PictureHolder, position: Int, item: Rm) {
            holder.itemView.apply {
                findViewById<TextView>(R.id.nickname0).text=item.owner?.name
                val url=item.owner?.picture
                Glide.with(this@PictureFeedFragment).load(url).apply(avatarOptions)
                        .into(findViewById<ImageView>(R.id.avatar0))
                findViewById<ImageView>(R.id.pic1).apply {
                    // suggestedHeight is read as a pixel height and truncated, so 600.7 gives 600.
                    this.layoutParams.height=item.suggestedHeight.toInt()
                }
                val like=item.myLike
                val fav=item.myFav

                // Every type but 55 shows the favourite icon; type 55 hides it.
                val asPagerItem=item.type != 55

                this.findViewById<ImageView>(R.id.like0).apply {
                    Glide.with(holder.itemView).load(if (like) R.mipmap.like2 else R.mipmap.like1)
                        .into(this)
                }
                this.findViewById<ImageView>(R.id.fav0).apply {
                    visibility = if (asPagerItem) View.VISIBLE else View.GONE
                    Glide.with(holder.itemView).load(if (fav) R.mipmap.favorites2 else R.mipmap.favorites1).into(this)
                }
                Glide.with(this@PictureFeedFragment)
                    .load(item.picture).apply(cacheOptions).into(findViewById<ImageView>(R.id.pic1))

                // elements of type 56 also show their original picture
                this.findViewById<ImageView?>(R.id.pic2)?.apply {
                    if (item.type==56) {
                        visibility=View.VISIBLE
                        // The second picture gets the same height as the first.
                        this.layoutParams.height=item.suggestedHeight.toInt()

                        Glide.with(this@PictureFeedFragment)
                            .load(item.pictureOriginal)
                            .apply(cacheOptions)
                            .into(this)
                    } else {
                        visibility=View.GONE
                    }
                }
            }

            holder.bindCard(item)

            // Binding a position that shouldLoadMore accepts calls refreshData, so scrolling there
            // requests more data.
            if (shouldLoadMore(position)) {
                refreshData()
            }
        }

        override fun createHolder(view: View, type: Int) = PictureHolder(view)
    }

}
