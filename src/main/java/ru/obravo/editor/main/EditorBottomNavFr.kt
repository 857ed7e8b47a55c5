/*
 * Shows the editor's tool picker as a horizontal list of six fixed entries, each with a name, an
 * icon and a navigation action. onViewCreated fills the shared items list before calling super,
 * and NavAdapter binds each entry's icon through Glide and its name as text. A tap reads the entry
 * at the holder's adapter position and asks the EditorActivity navController to go to its
 * actionId. fetchPage always emits an empty list, so the list only ever holds what onViewCreated
 * put in.
 */
package ru.obravo.editor.main

import app.prefetch.cacheOptions
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backstack.RecyclerListFragment
import com.bumptech.glide.Glide
import ui.BaseListAdapter
import ru.obravo.R
import ru.obravo.editor.EditorActivity
import io.reactivex.Single
import ru.obravo.editor.data.EditorNav

/**
 * Нижняя панель выбора инструментов редактора.
 */
class EditorBottomNavFr : RecyclerListFragment<EditorNav.Item, EditorNav.Item>() {

    override fun getLayoutId(): Int = R.layout.fragment_editor_bottom_nav
    /**
     * Emptied by clearCache, which onDestroyView calls after super.
     */
    val cachedViews = mutableMapOf<Int, View>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cleared first so that creating the view again does not append a second set of six
        // entries.
        items.clear()
        // Ids do not follow list order: the filters entry has id 5 but sits at position 1, so the
        // ids cannot be used as positions.
        items.addAll(mutableListOf(
                EditorNav.Item(
                        0,
                        requireContext().resources.getString(R.string.basic),
                        R.mipmap.pe_basic,
                        null,
                        actionId = R.id.toBasicSheet
                ),
                EditorNav.Item(
                        5,
                        requireContext().resources.getString(R.string.filters),
                        R.mipmap.pe_hsl,
                        null,
                        actionId = R.id.toHslFIlters
                ),
                EditorNav.Item(
                        1,
                        requireContext().resources.getString(R.string.menu_layout_retouch),
                        R.mipmap.pe_retouch,
                        null,
                        actionId = R.id.toRetouchSheet
                ),
                EditorNav.Item(
                        2,
                        requireContext().resources.getString(R.string.menu_layout_effects),
                        R.mipmap.pe_effects,
                        null,
                        actionId = R.id.toEffectsSheet
                ),
                EditorNav.Item(
                        3,
                        requireContext().resources.getString(R.string.menu_layout_stickers),
                        R.mipmap.pe_stickers,
                        null,
                        actionId = R.id.toStickersSheet
                ),
                EditorNav.Item(
                        4,
                        requireContext().resources.getString(R.string.menu_layout_textures),
                        R.mipmap.pe_textures,
                        null,
                        actionId = R.id.toTexturesSheet
                ),
        ))
        // Runs only after items is filled, so base class setup in onViewCreated already sees all
        // six entries.
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the fragment is not attached to an EditorActivity; the result may be
        // null, hence the safe call below.
        val toolSpacer = (activity as EditorActivity?)!!.findViewCached(R.id.toolSpacer)
        // ResourceBottomSheetFr makes the same spacer visible again when it shows its view.
        toolSpacer?.visibility = View.GONE
    }

    override fun clearCache() {
        cachedViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    inner class NavViewHolder(view: View) : ItemHolder(view) {
        init {
            setOnItemClick(itemView) {
                // The entry is looked up by the holder's current adapter position in the
                // fragment's items, not by its id.
                val item = items[adapterPosition]
                val act = activity as EditorActivity
                // Push and pop use the same slide-up and slide-down pair, so a tool sheet enters
                // and leaves along the same edge.
                act.navController.navigate(
                        item.actionId,
                        null,
                        NavOptions.Builder()
                                .setEnterAnim(R.anim.slide_in_up)
                                .setExitAnim(R.anim.slide_out_down)
                                .setPopEnterAnim(R.anim.slide_in_up)
                                .setPopExitAnim(R.anim.slide_out_down)
                                .build()
                )
                true
            }
        }
    }

    /**
     * The viewIds are handed unchanged to BaseListAdapter; createAdapter passes a single layout,
     * li_titled_img_small.
     */
    inner class NavAdapter(data: List<EditorNav.Item>, context: Context, vararg viewIds: Int) :
            BaseListAdapter<NavViewHolder, EditorNav.Item>(data, context, *viewIds) {
        override fun createHolder(view: View, viewType: Int): NavViewHolder {
            return NavViewHolder(view)
        }

        override fun bindItem(holder: NavViewHolder, position: Int, item: EditorNav.Item) {
            // Glide.with(fragment) ties the icon load to this fragment's lifecycle, and
            // cacheOptions is applied to every load.
            Glide.with(this@EditorBottomNavFr)
                    .load(item.iconRes)
                    .apply(cacheOptions)
                    .into(holder.itemView.findViewById<ImageView>(R.id.img))
            holder.itemView.findViewById<TextView>(R.id.name).text = item.name

        }

    }

    override fun createAdapter(context: Context, data: MutableList<EditorNav.Item>): BaseListAdapter<NavViewHolder, EditorNav.Item> {
        return NavAdapter(data, context, R.layout.li_titled_img_small)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Horizontal orientation lays the six tools out in one row.
        return LinearLayoutManager(requireContext()).apply { setOrientation(RecyclerView.HORIZONTAL) }
    }

    /**
     * Always emits an empty list, so no page ever adds tools beyond the ones set in onViewCreated.
     */
    override fun fetchPage(page: Long, offsetKey: String): Single<List<EditorNav.Item>> {
        return Single.just(emptyList())

    }

    /**
     * Elements already are the model type, so they pass through unchanged.
     */
    override fun mapToModel(elements: List<EditorNav.Item>): List<EditorNav.Item> {
        return elements
    }

    override fun fetchTrace(fromId: Long, fromType: Short, toType: Short): List<EditorNav.Item> {
        return emptyList()
    }

    override fun setupViews() {
        // requireView throws if this runs before the view exists or after it is destroyed.
        rv = requireView().findViewById(R.id.rv)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
