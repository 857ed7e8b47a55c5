/*
 * Shows a paged carousel of effect cards and fills it from either the main-page API or the local
 * database. loadData fetches the main page, writes its elements to the database off the main
 * thread and hands the result to updateEffects, while loadSubtree reads stored pictures instead.
 * updateEffects splits elements by type into effectItems, which backs the ViewPager2 adapter, and
 * nonEffectItems, whose emptiness decides whether later loads are skipped. The current page
 * survives recreation through the saved state bundle and is reapplied each time data arrives.
 */
package app.effects

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ui.RxCalls
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.backstack.BackstackFragment
import app.backstack.RecyclerListFragment
import ui.BaseListAdapter
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import app.backstack.BackstackFragment.Companion.argsOf
import app.prefetch.appFromFragment
import app.prefetch.avatarOptions
import app.prefetch.cacheOptions
import ru.obravo.App
import ru.obravo.R
import ru.obravo.data.InternalData.PictureElement
import ru.obravo.editor.select.ImageBrowserActivity

abstract class EffectsFragment : BaseEffectsFragment() {
    /**
     * Page to show after the next updateEffects; restored from saved state in onViewCreated and
     * reset to DEFAULT_PAGE when an update asks for it.
     */
    private var currentPage = DEFAULT_PAGE
    /**
     * This same list instance is handed to EffectsAdapter, so updateEffects refills it in place
     * and only needs a notify for the pager to show the new cards.
     */
    private val effectItems: ArrayList<PictureElement> = ArrayList(3)
    /**
     * Holds the elements whose type is not 56; both load methods return early while it is
     * non-empty.
     */
    private val nonEffectItems: ArrayList<PictureElement> = ArrayList(8)
    /**
     * Kept so the previous mediator can be detached before a new one links the tab strip to the
     * pager.
     */
    private var tabMediator: TabLayoutMediator? = null

    final override fun onSaveInstanceState(outState: Bundle) {
        // Falls back to DEFAULT_PAGE when the view is already gone, so the key is always written.
        val page = view?.findViewById<ViewPager2>(R.id.effectsVp)?.currentItem ?: DEFAULT_PAGE
        outState.putInt("effectsRvPage", page)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ViewPager2>(R.id.effectsVp).adapter = EffectsAdapter(
            effectItems, requireContext(), R.layout.li_effects_card
        )
        // Only sets the field; the page reaches the pager when updateEffects next runs.
        if (savedInstanceState != null) currentPage = savedInstanceState.getInt("effectsRvPage")
        nonEffectItems.isNotEmpty()
        super.onViewCreated(view, savedInstanceState)
    }

    final override fun loadData(noNetwork: (Throwable) -> Unit, updateFaves: Boolean) {
        super.loadData(noNetwork, updateFaves)
        // Without a favourites refresh, data already loaded is kept and no request is sent.
        if (!updateFaves && nonEffectItems.isNotEmpty()) {
            return
        }
        // A response failing the success check empties the stream, and toSingle then signals
        // NoSuchElementException, which reaches noNetwork like a network error. Mapping runs on
        // the io scheduler, the database write and URL expansion on the single scheduler, and
        // updateEffects on the main thread; updateFaves also decides whether the page resets.
        disposables.add(
            appFromFragment()
                .getElementsApi()
                .getMainPage()
                .filter(
                    MainPageSuccessCheck::invoke
                ).toSingle()
                .map(
                    MainPageDataGetter::invoke
                ).map(
                    MainPageElementsMapper(this)::invoke
                ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
                .map(
                    CardWriter(this)::invoke
                ).map(
                    PictureUrlMapper::invoke
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    DataUpdater(this, updateFaves)::invoke,
                    noNetwork
                )
        )
    }

    final override fun loadSubtree(tree: Long) {
        super.loadSubtree(tree)
        // Elements already present from either load keep the database from being read again.
        if (nonEffectItems.isNotEmpty()) {
            return
        }
        // Reads with both the requested tree and the fragment's own tree field. A null result
        // becomes an empty list so updateEffects still runs and clears the carousel; any error is
        // dropped.
        disposables.add(
            Single.create { singleEmitter: SingleEmitter<List<PictureElement>> ->
                singleEmitter.onSuccess(
                    appFromFragment()
                        .db
                        .readPictures(tree, this.tree, 12) ?: emptyList()
                )
            }.map(
                FullPathMapper::invoke
            ).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { list: List<PictureElement>? ->
                        updateEffects(list!!, true)
                    },
                    ErrorIgnorer::invoke
                )
        )
    }

    final override fun saveScrollState() {
        super.saveScrollState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Wires each click target once at creation; handlers look up effectItems by the current
     * adapterPosition, so they follow rebinding.
     */
    inner class EffectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val v: View = view

        /**
         * Clicks while the holder has no position are ignored, which keeps effectItems from being
         * indexed with -1.
         */
        private fun setOnItemClick(element: View, onItemClick: () -> Unit) =
            element.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onItemClick() }

        init {
            setOnItemClick(
                v
            ) {
                // Opens the single-item screen with the element's id and type in the arguments.
                val effect = effectItems[adapterPosition]
                val id = effect.id
                val type = effect.type
                val args = this@EffectsFragment.argsOf
                args.putLong("id", id)
                args.putInt("type", type)
                initLoader(R.id.toSingleFeedItem, args)
            }
            setOnItemClick(
                v.findViewById<ImageView>(
                    R.id.avatar
                )
            ) {
                // An element without an owner makes the tap do nothing. The own-profile route is
                // chosen only when a session exists and the owner id equals App.userId; with no
                // session it always goes to the foreign profile.
                val id = effectItems[adapterPosition].owner?.id ?: return@setOnItemClick
                val tree = tree
                initLoader(
                    if (App.sessionId == null || App.userId != id) R.id.toForeignProfile else R.id.toOwnProfile,
                    BackstackFragment.createArgs(id, tree)
                )
            }
            setOnItemClick(
                v.findViewById<TextView>(
                    R.id.nickname
                )
            ) {
                // Same routing as the avatar tap, so either target opens the owner's profile.
                val id = effectItems[adapterPosition].owner?.id ?: return@setOnItemClick
                val tree = tree
                initLoader(
                    if (App.sessionId == null || App.userId != id) R.id.toForeignProfile else R.id.toOwnProfile,
                    BackstackFragment.createArgs(id, tree)
                )
            }
            setOnItemClick(
                v.findViewById<Button>(
                    R.id.applyBtn
                )
            ) {
                val li = effectItems[adapterPosition]
                // The element is recorded as recent only with a session, and the call's result is
                // ignored; the browser opens either way.
                if (App.sessionId != null) {
                    RxCalls.call(
                        disposables,
                        appFromFragment()
                            .getElementsApi().addToRecent(li.id),
                        { }
                    )
                }
                startActivity(
                    Intent(
                        activity,
                        ImageBrowserActivity::class.java
                    ).apply {
                        putExtra("R_ELEMENT_ID", li.id)
                        putExtra("R_ELEMENT_TYPEQ", li.type)
                        putExtra("R_ELEMENT_PIC", li.picture)
                    }
                )
            }
            // pic1 gets rounded left corners and pic2 rounded right corners, both using the
            // corner_radius dimension.
            val pic1 = view.findViewById<ShapeableImageView>(R.id.pic1)
            val pic2 = view.findViewById<ShapeableImageView>(R.id.pic2)
            val corner = this@EffectsFragment.resources
                .getDimension(R.dimen.corner_radius)
            val b = pic1.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, corner)
                .setBottomLeftCorner(CornerFamily.ROUNDED, corner)
                .build()
            pic1.shapeAppearanceModel = b
            val b2 = pic2.shapeAppearanceModel.toBuilder()
                .setTopRightCorner(CornerFamily.ROUNDED, corner)
                .setBottomRightCorner(CornerFamily.ROUNDED, corner)
                .build()
            pic2.shapeAppearanceModel = b2
        }
    }

    /**
     * Binds items from the list given at construction, which onViewCreated passes as effectItems.
     */
    inner class EffectsAdapter(
        data: ArrayList<PictureElement>, context: Context, vararg resId: Int,
    ) : BaseListAdapter<RecyclerView.ViewHolder, PictureElement>(data, context, *resId) {
        override fun createHolder(vv: View, type: Int): RecyclerView.ViewHolder {
            return EffectViewHolder(vv)
        }

        override fun bindItem(
            holder: RecyclerView.ViewHolder, type: Int, src: PictureElement,
        ) {
            // The cast holds because createHolder only returns EffectViewHolder.
            val holder = holder as EffectViewHolder
            val item: PictureElement = src
            // pic2 shows picture and pic1 shows pictureOriginal; the nickname falls back to an
            // empty string when there is no owner.
            Glide.with(this@EffectsFragment)
                .load(item.picture)
                .apply(cacheOptions)
                .into(holder.v.findViewById<ShapeableImageView>(R.id.pic2))
            Glide.with(this@EffectsFragment)
                .load(item.pictureOriginal)
                .apply(cacheOptions)
                .into(holder.v.findViewById<ImageView>(R.id.pic1))
            Glide.with(this@EffectsFragment)
                .load(item.owner?.picture)
                .apply(avatarOptions)
                .into(holder.v.findViewById<ImageView>(R.id.avatar))
            (holder.v.findViewById<View>(R.id.nickname) as TextView).text =
                item.owner?.name ?: ""
        }
    }

    /**
     * Appends at most the first three items of data to dest, in order; a list of two adds both and
     * an empty list adds none. Each size check guards one next call, so shorter lists never
     * over-read the iterator.
     */
    fun addFirstThree(
        dest: ArrayList<Any>,
        data: List<Any>,
    ) {
        val iterator = data.iterator()
        if (data.isNotEmpty()) {
            dest.add(iterator.next())
        }
        if (data.size > 1) {
            dest.add(iterator.next())
        }
        if (data.size > 2) {
            dest.add(iterator.next())
        }
    }

    fun updateEffects(
        toSet: List<PictureElement>,
        resetPosition: Boolean,
    ) {
        // Type 56 elements go to effectItems for the carousel and all others to nonEffectItems;
        // both are cleared first, so an empty input empties both.
        nonEffectItems.clear()
        nonEffectItems.addAll(toSet.filter { li: PictureElement -> li.type != 56 })
        effectItems.clear()
        effectItems.addAll(toSet.filter { li: PictureElement -> li.type == 56 })
        val adapter = requireView().findViewById<ViewPager2>(R.id.effectsVp).adapter as EffectsAdapter

        // Notifying first gives the pager the new item count before currentItem is set.
        adapter.notifyDataSetChanged()
        adapter.isLoadMoreTriggered = false
        if (resetPosition) currentPage = DEFAULT_PAGE

        requireView().findViewById<ViewPager2>(R.id.effectsVp).currentItem = currentPage

        // Detaching the old mediator before attaching a new one keeps a single link between tabs
        // and pager; the empty configure lambda leaves each tab without text or icon.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.vpDotsTf),
            requireView().findViewById<ViewPager2>(R.id.effectsVp),
            { _, _ -> }
        )
        tabMediator?.attach()
    }

    companion object {
        const val DEFAULT_PAGE = 0
    }
}
