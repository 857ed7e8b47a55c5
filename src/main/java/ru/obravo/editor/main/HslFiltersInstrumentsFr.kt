/*
 * Lists HSL filter presets in the editor, grouped by tabs, and renders their preview thumbnails
 * one tool at a time. onResourcesLoaded loads the filters in the background. It rebuilds `tools`,
 * fills the shared viewModel.toolList render queue once, and builds `groups` from every id, the
 * favourites and recents stored in SharedPreferences, and fixed id lists. onViewCreated starts two
 * things: a delayed coroutine that opens the first queue entry without a bitmap in bmpHolders, and
 * a ChangeNotifier subscription that opens the next such entry on each matching event until none
 * remain. Tapping a tool moves it to the front of the recents, saves them and opens it in
 * EditorActivity. Tapping a group replaces the shown items with that group's tools.
 */
package ru.obravo.editor.main

import analytics.Analytics
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import io.reactivex.rxjava3.schedulers.Schedulers
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import editordata.DefaultToolsDataProvider.ToolElement1
import ru.obravo.editor.data.EditorEvent
import hsl.HslLoadCallback
import viewmodel.EditorViewModel as HslViewModel
import hsl.ToolLongClickListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.BaseListAdapter
import app.backstack.RecyclerListFragment
import notifier.ChangeNotifier
import org.json.JSONArray
import org.json.JSONException
import ru.obravo.R
import ru.obravo.data.parsers.MacrosParser
import ru.obravo.editor.EditorActivity
import views.ViewClickBinder

class HslFiltersInstrumentsFr : BasicInstrumentsFr( ) {
    /**
     * A named tab whose toolIds are tool ids in display order; the favourites and recents tabs
     * have their lists changed in place and saved.
     */
    class ToolGroup (val name:String, val toolIds:MutableList<Long>)

    override val layoutResId2 = R.layout.fragment_editor_hsl
    /**
     * Wires the group strip and the buttons, then starts the preview render chain.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        // The group adapter wraps the live `groups` list, which is still empty here;
        // onResourcesLoaded fills it and calls notifyDataSetChanged.
        requireView( ).findViewById<RecyclerView>(R.id.rvGroup).layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        requireView( ).findViewById<RecyclerView>(R.id.rvGroup).adapter = GroupAdapter(groups, requireContext( ), R.layout.li_hsl_text)

        super.onViewCreated(view, savedInstanceState)
        recyclerView.visibility =
            if (viewModel.bmpHolders.size < viewModel.toolList.size) View.VISIBLE
            else View.GONE
        // Toggles pendingFavId in the favourites tab (groups[1]), saves the lists and hides the
        // button again.
        ViewClickBinder.onClick(requireView( ).findViewById<Button>(R.id.favBtn)) {
            val v = pendingFavId
            var favList = groups[1].toolIds
            if (favList.contains(v)) {
                // Removing may drop a row from the favourites list on screen, so the whole list is
                // refreshed; adding is only saved.
                groups[1].toolIds.remove(v)
                recyclerView.adapter!!.notifyDataSetChanged()
            } else {
                groups[1].toolIds.add(v)
            }
            saveFavsAndRecent()
            requireView( ).findViewById<Button>(R.id.favBtn).visibility = View.GONE
            pendingFavId = 0
        }
        ViewClickBinder.onClick(requireView( ).findViewById<ConstraintLayout>(R.id.root)) {
            requireView( ).findViewById<Button>(R.id.favBtn).visibility = View.GONE
        }
        // With a tool chosen, EditorEvent(19) is posted before going back; with none (id <= 0) it
        // only goes back.
        ViewClickBinder.onClick(requireView( ).findViewById<ImageButton>(R.id.declineBtn)) {
            closing = true
            if (selectedToolId <= 0L) activity?.onBackPressed( )
            else {
                ChangeNotifier.events.post(EditorEvent(19))
                activity?.onBackPressed( ) }
        }


        // With a tool chosen the screen stays and EditorEvent(4) is posted; otherwise this acts
        // like going back.
        ViewClickBinder.onClick(requireView( ).findViewById<ImageButton>(R.id.acceptBtn)) {
            closing = true
            if (selectedToolId > 0L) ChangeNotifier.events.post(EditorEvent(4))
            else activity?.onBackPressed( )
        }


        var j = 0 // start of the range not yet passed to notifyItemRangeChanged
        // Next toolList index to examine. It lives outside the callback, so each event resumes
        // where the last one stopped; index 0, the '-' entry, is never opened.
        var i = 1
        // Each matching event opens at most one tool: the loop skips entries whose event tag
        // already has a bitmap in bmpHolders, opens the next one and breaks, and the next event
        // carries on from i.
        disposables.add(

            ChangeNotifier.subject.filter { evt2 -> evt2.matches(128381222, 5) }.observeOn(AndroidSchedulers.mainThread( )).subscribe({ evt ->

                val count = viewModel.toolList.size - 1
                var opened = false
                while (i <= count) {

                    val expresso = viewModel.toolList[i]
                    // skip tools whose preview is already rendered
                    if (viewModel.bmpHolders.any { it.key == expresso.event?.tag }) {
                        i++;
                        continue
                    }
                    this@HslFiltersInstrumentsFr.view?.findViewById<ProgressBar>(R.id.progressBar3)?.run {
                        // The progress bar shows only while the cursor is below index 20.
                        visibility = if (i < 20) View.VISIBLE else View.GONE
                    }
                    // Refreshes rows in batches of 20. At i = 40, rows 0..39 are refreshed and j
                    // becomes 40; at i = 60, rows 40..59. Index 20 itself never triggers this
                    // because of the i > 20 test.
                    if (i > 20 && i % 20 == 0) {
                        var s = j
                        j = i
                        recyclerView.adapter?.notifyItemRangeChanged(s, i - s)
                    }
                    // From index 22 on, the list is shown while rendering goes on behind it.
                    if (i > 21) {
                        this@HslFiltersInstrumentsFr.view?.findViewById<ProgressBar>(R.id.progressBar3)?.run { visibility = View.GONE }
                        recyclerView.visibility = View.VISIBLE
                    }
                    i++
                    opened = true
                    val expresso_ = expresso


                    lifecycleScope.launch {
                        (activity as EditorActivity?)!!.openTool(expresso_.actionId, expresso_.toolId, expresso_.event)
                    }
                    break
                }

                Analytics.log("hsl subs end " + i)
                // Runs once the cursor passes the last index without opening anything. The rows
                // from j to count inclusive are refreshed (count 50, j 40 gives 11 rows) and both
                // buttons are enabled.
                if (i > count && !opened) {
                    this@HslFiltersInstrumentsFr.view?.findViewById<ProgressBar>(R.id.progressBar3)?.run { visibility = View.GONE }
                    recyclerView.adapter?.notifyItemRangeChanged(j, count - j + 1)
                    recyclerView.visibility = View.VISIBLE
                    Analytics.log("subscribe: AppConsts.ABC_EVT, Event.SYNC ")

                    val itemEnabled = tools.any { it.id == selectedToolId }
                    requireView( ).findViewById<ImageButton>(R.id.declineBtn).isEnabled =  true
                    requireView( ).findViewById<ImageButton>(R.id.acceptBtn).isEnabled = true
                }
            }, { throwable ->
                Analytics.log("hsl subs err")
            })

        )



        // Startup pass: after 50 ms it opens the first tool that has no bitmap and hides the list
        // behind the progress bar. The subscription later rescans from its own i, starting at 1,
        // and skips the rendered tools.
        lifecycleScope.launch {
            delay(50)

            val count = viewModel.toolList.size - 1

            var position = 0
            var opened = false

            // open the first tool without a rendered preview
            for (candidate in 1..count) {
                position = candidate

                val expresso = viewModel.toolList[candidate]
                if (viewModel.bmpHolders.any { it.key == expresso.event?.tag }) {
                    continue
                }

                this@HslFiltersInstrumentsFr.view?.findViewById<ProgressBar>(R.id.progressBar3)?.run { visibility = View.VISIBLE }
                recyclerView.visibility = View.GONE

                (activity as EditorActivity?)!!.openTool(expresso.actionId, expresso.toolId, expresso.event)
                opened = true

                break;
            }



            Analytics.log("hsl Launch startup " + position);
            // position reaches count only when the scan got to the last index; with opened false,
            // every preview already exists and the list is shown at once. j is usually still 0, so
            // rows 0..count are refreshed. With an empty toolList, count is -1 and this branch is
            // skipped.
            if (position == count && !opened) {
                this@HslFiltersInstrumentsFr.view?.findViewById<ProgressBar>(R.id.progressBar3)?.run { visibility = View.GONE }

                recyclerView.adapter?.notifyItemRangeChanged(j, count - j + 1)
                recyclerView.visibility = View.VISIBLE;

                requireView( ).findViewById<ImageButton>(R.id.declineBtn).isEnabled =  true
                requireView( ).findViewById<ImageButton>(R.id.acceptBtn).isEnabled = true
            }
        }
    }


    /**
     * The filters come from the database (onResourcesLoaded). The base's page load, which starts
     * because the list is still empty when the view is made, brings nothing here and would clear
     * them: it shows nothing.
     */
    override fun showData(newData: List<ToolElement1>, replace: Boolean) {
    }

    /**
     * The scroll state is kept in the activity under "hsl" only for resource type 17, the same
     * type onResourcesLoaded accepts; it is read back there.
     */
    override fun storeToolState(sl: Parcelable?, resourceType: Int) {
        if (resourceType == 17) {
            (activity as EditorActivity).savedStates["hsl"] = sl
        }
    }

    /**
     * Moves the selection to the tapped tool, records it as recent and opens it.
     */
    override fun onToolSelected(tool: ToolElement1) {

        val id = selectedToolId

        // Redraws the previously selected row so its mark goes away; indexOfFirst gives -1 when
        // that row isn't shown, and the redraw is skipped.
        items.indexOfFirst { it.id == id }.takeIf { it > -1 }?.let {
        recyclerView.adapter?.notifyItemChanged(it) }

        tool.event?.apply {
            // `id` is the selection before this tap, so 6968 is set only when the same tool is
            // tapped again.
            type = if (id == tool.id) 6968 else 6969
        }

        selectedToolId = tool.id

        // Moves the tool to the front of the recents without duplicates. With [5, 3, 9], selecting
        // 3 gives [3, 5, 9]; selecting 7 gives [7, 5, 3, 9].
        with(groups[2].toolIds) {

            if ( contains(selectedToolId) )  remove(selectedToolId)
            add(0,selectedToolId)
        }
        saveFavsAndRecent()

        recyclerView.adapter?.notifyItemChanged(items.indexOf(tool))

        // A tool with an event is opened in the activity; one without an event posts
        // EditorEvent(19) instead.
        tool.event?.run {
            (activity as EditorActivity?)!!.openTool(tool.actionId, tool.toolId, this)
        }  ?: ChangeNotifier.events.post(EditorEvent(19))

    }

    /**
     * Writes the favourites (groups[1]) and recents (groups[2]) that onResourcesLoaded reads back
     * when it first builds the groups.
     */
    fun saveFavsAndRecent(){
        // only the ten most recent tools are stored
        val sId = groups[2].toolIds.takeIf { it.size > 10 }?.subList(0, 10) ?: groups[2].toolIds

        // Both lists are stored as JSON array strings. The recent list in memory keeps growing;
        // only the stored copy is cut, so 12 recents save the first 10.
        val sp = requireContext( ).getSharedPreferences("favsNRecent", MODE_PRIVATE)
        with(sp .edit()) {
            putString("favs", JSONArray(groups[1].toolIds).toString())
            putString("recent",  JSONArray(sId).toString( ))

            apply()
        }

    }



    override fun createAdapter(context: Context, data: MutableList<ToolElement1>): BaseListAdapter<*, *> {
        return ToolListAdapter(data, context, R.layout.li_hsl_img)
    }


    /**
     * -1 means no tool is selected; rows compare their id with it to show currentMark.
     */
    var selectedToolId: Long = -1
    /**
     * Index into groups of the tab drawn at full opacity.
     */
    var selectedGroupPosition: Int = 0


    /**
     * Index 0 holds all tools, 1 the favourites and 2 the recents, followed by the fixed lists;
     * other code addresses 1 and 2 by position.
     */
    val groups = arrayListOf<ToolGroup>()


    override fun onResourcesLoaded(data: Bundle?) {

        // Only resource type 17 is handled; any other argument leaves the fragment as it is.
        if (arguments?.getInt("resourceType") != 17) return

        scrollState = (activity as EditorActivity).savedStates["hsl"]

        // HslLoadCallback runs on the io scheduler; everything in the subscriber runs on the main
        // thread with its result.
        disposables.add(Single.fromCallable(HslLoadCallback(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { resources ->

            tools.clear()

            // `tools` is replaced by a new list that starts with a '-' entry, followed by one
            // entry per loaded filter.
            tools = MutableList(1) {
                ToolElement1(41, "-", R.mipmap.exp2, null, R.id.toHls).run {
                    color =  R.color.black_text
                    this
                }
            }

            tools.addAll(resources.map {
                ToolElement1(it.id, 41, it.name,
                    macrosParser.parseTest(it.content, it.name),
                    R.id.toHls).run {
                    color = it.color
                    // The tag is set to the name because bmpHolders keys previews by name: the
                    // render loops look them up by event tag and bindItem by item name.
                    event?.tag = it.name
                    this
                }
            })

            // The render queue in the activity-scoped view model is built only once, so it and its
            // bitmaps outlive this fragment; each queued event gets type 6969.
            if (viewModel.toolList.isEmpty()) {

                viewModel.toolList = MutableList(1) {
                    ToolElement1(47, "-", R.mipmap.exp2, null, -1).run {
                        color =  R.color.black_text
                        this
                    }
                }

                with(viewModel.toolList) {
                    resources.forEach { item ->
                        ToolElement1(item.id, 47, item.name,
                            macrosParser.parseTest(item.content, item.name)
                                .apply { type = 6969 }, -1
                        ).let {
                            it.color = item.color
                            it.event?.tag = item.name
                            add(it)
                        }
                    }
                }

            }

            items.clear()
            items.addAll(tools)

            recyclerView.adapter!!.notifyDataSetChanged()

            scrollState = (activity as EditorActivity).savedStates["hsl"]

            // The saved scroll position is restored only when data is non-null.
            if(data != null ){

                scrollState?.let { recyclerView.layoutManager?.onRestoreInstanceState(it) }

            }

            // Groups are built only on the first load, and their order sets the indexes used
            // elsewhere.
            if (groups.isEmpty()) {

                groups += ToolGroup(getString(R.string.hsl_all), tools.map { it .id}.toMutableList())

                val preferences = requireContext().getSharedPreferences("favsNRecent", MODE_PRIVATE)
                // A missing preference gives an empty list.
                val favs = preferences.getString("favs",  null)?.let { favString ->    JSONArray(favString).let(::jsonArrayToLongList)} ?: arrayListOf<Long>()
                groups += ToolGroup(getString(R.string.hsl_fav), favs)

                val recent = preferences.getString("recent",  null)?.let { favString ->    JSONArray(favString).let(::jsonArrayToLongList)} ?: arrayListOf<Long>()
                groups += ToolGroup(getString(R.string.hsl_recent), recent)

                groups += ToolGroup(getString(R.string.hsl_featured), arrayListOf(6L, 8L, 9L, 16L, 23L, 29L, 40L, 41L, 128L, 131L, 148L, 183L))

                groups += ToolGroup(getString(R.string.hsl_warm), arrayListOf(3L, 24L, 42L, 46L, 64L, 75L, 97L, 104L, 109L, 114L, 115L, 119L, 121L, 122L, 124L, 146L, 147L, 149L, 150L, 151L, 158L, 164L, 170L, 176L, 190L, 191L, 192L, 200L, 203L, 204L, 210L, 216L, 221L, 222L))

                groups += ToolGroup(getString(R.string.hsl_cool), arrayListOf(16L, 36L, 43L, 63L, 66L, 49L, 70L, 77L, 98L, 99L, 100L, 105L, 108L, 110L, 112L, 117L, 118L, 125L, 126L, 127L, 128L, 129L, 130L, 131L, 135L, 143L, 152L, 153L, 161L, 171L, 179L, 180L, 197L, 202L, 209L))

                groups += ToolGroup(getString(R.string.hsl_vibrant), arrayListOf(2L, 24L, 31L, 54L, 56L, 60L, 72L, 77L, 93L, 95L, 98L, 99L, 105L, 116L, 119L, 138L, 139L, 143L, 145L, 147L, 148L, 164L, 173L, 179L, 191L, 200L, 204L, 205L, 213L))

                groups += ToolGroup(getString(R.string.hsl_blacknwhite), arrayListOf(11L, 26L, 27L, 44L, 48L, 81L, 82L, 83L, 84L, 85L, 86L, 87L, 88L, 89L, 90L, 91L, 92L))

                groups += ToolGroup(getString(R.string.hsl_portrait), arrayListOf(4L, 15L, 28L, 31L, 36L, 42L, 59L, 62L, 67L, 74L, 76L, 86L, 100L, 101L, 105L, 106L, 114L, 116L, 119L, 120L, 122L, 130L, 131L, 135L, 158L, 160L, 183L, 187L, 193L, 194L, 203L, 212L, 216L))

                groups += ToolGroup(getString(R.string.hsl_nature), arrayListOf(3L, 24L, 28L, 31L, 59L, 84L, 93L, 97L, 103L, 107L, 114L, 136L, 138L, 140L, 143L, 144L, 145L, 146L, 164L, 175L, 181L, 189L, 193L, 200L))
                groups += ToolGroup(getString(R.string.hsl_urban), arrayListOf(5L, 12L, 16L, 22L, 42L, 43L, 61L, 62L, 67L, 72L, 73L, 88L, 93L, 110L, 112L, 127L, 130L, 131L, 157L, 162L, 172L, 175L, 177L, 184L, 193L, 195L, 196L, 202L, 209L, 214L))


                requireView( ).findViewById<RecyclerView>(R.id.rvGroup).adapter!!.notifyDataSetChanged()

            }
        })
    }
    companion object{
        @JvmStatic
        fun jsonArrayToLongList(array: JSONArray): ArrayList<Long> {
            return ArrayList<Long>(0).apply {
                try {
                    for (i in 0 until array.length()) {
                        add((array[i] as Int).toLong())
                    }
                } catch (ignored: JSONException) {
                }
            }
        }
    }




    /**
     * Binds one tool row: a preview image, the name, a coloured footer and the selection marks.
     */
    inner class ToolListAdapter(data: List<ToolElement1>, context: Context, vararg layoutIds: Int) : BaseListAdapter<ToolViewHolder, ToolElement1>(data, context, *layoutIds) {
        override fun createHolder(v: View, viewType: Int): ToolViewHolder {
            return ToolViewHolder(v)
        }

        override fun bindItem(holder: ToolViewHolder, position: Int, item: ToolElement1) {



            val toolViewHolder = holder
            val itemData = item


            val activity = activity as EditorActivity
            val path = activity.history.getCurrentPicPath(this@HslFiltersInstrumentsFr.requireContext())

            // The preview bitmap is found by item name; when there is none, the current picture
            // path from the activity's history is loaded instead.
            val bitmap = viewModel.bmpHolders.firstOrNull { it.key == itemData.name}?.bitmap

            // Both Glide caches are skipped, so each bind loads the image again.
            bitmap?.let { b ->
                Glide.with(this@HslFiltersInstrumentsFr)
                    .load(b)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(toolViewHolder.v.findViewById<ImageView>(R.id.img))
            } ?: run {
                Glide.with(this@HslFiltersInstrumentsFr)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(toolViewHolder.v.findViewById<ImageView>(R.id.img))
            }

            toolViewHolder.v.findViewById<TextView>(R.id.name).text = itemData.name




            val originalColor = resources.getColor(R.color.grey)
            val colorCode: Int = try {
                // The colour Int is written as hex padded to six digits. 0xFF8800 gives "#ff8800"
                // and 0x0000FF gives "#0000ff"; a value parseColor rejects falls back to grey and
                // is logged.
                Color.parseColor("#" + itemData.color.toString(16).padStart(6, '0'))
            } catch (e: Exception) {
                Analytics.log("color: #" + itemData.color.toString(16) + " on id "+itemData.id)
                originalColor
            }

            toolViewHolder.v.findViewById<FrameLayout>(R.id.bottomContainer).setBackgroundColor(colorCode)
            // Marks the selected row; no row is marked while selectedToolId is -1.
            toolViewHolder.v.findViewById<ImageView>(R.id.currentMark).visibility = if (itemData.id == selectedToolId && selectedToolId != -1L) View.VISIBLE else View.GONE
            // currentMark2 shows only on a row with id -1 while nothing is selected.
            toolViewHolder.v.findViewById<View>(R.id.currentMark2).visibility = if ( itemData.id != -1L || selectedToolId != -1L ) View.GONE else View.VISIBLE
        }


    }
    /**
     * A tap goes to onToolSelected; a long press is handled by ToolLongClickListener with this
     * fragment and holder.
     */
    inner class ToolViewHolder(itemView: View) : RecyclerListFragment<ToolElement1, ToolElement1>.ItemHolder(itemView) {
        init {

            setOnItemClick(v, this@HslFiltersInstrumentsFr::onToolSelected)
            v.setOnLongClickListener(ToolLongClickListener(this@HslFiltersInstrumentsFr, this))
        }
    }


    /**
     * Draws group tabs from `groups`, highlighting the one at selectedGroupPosition.
     */
    inner class GroupAdapter(data: ArrayList<ToolGroup>, context: Context, vararg layoutIds: Int) : BaseListAdapter<GroupViewHolder, ToolGroup>(data, context, *layoutIds) {
        override fun createHolder(v: View, viewType: Int): GroupViewHolder {
            return GroupViewHolder(v)
        }

        override fun bindItem(holder: GroupViewHolder, position: Int, item: ToolGroup) {
            val groupViewHolder = holder
            val itemData = item

            groupViewHolder.v.findViewById<TextView>(R.id.name).text = itemData.name
            // The selected tab is opaque; the others are drawn at 0.4 alpha.
            groupViewHolder.v.findViewById<TextView>(R.id.name).alpha = if (position == selectedGroupPosition) 1.0f else .4f

        }

    }


    inner class GroupViewHolder(itemView: View) : RecyclerListFragment<ToolElement1, ToolElement1>.ItemHolder(itemView) {
        init {



            // Switches tabs: the old tab is redrawn, items are rebuilt from the new group and the
            // tool list is refreshed.
            setOnItemClick(v, {




               Analytics.log("onGroupSelected " +  adapterPosition)

                requireView( ).findViewById<RecyclerView>(R.id.rvGroup).adapter!!.notifyItemChanged(selectedGroupPosition)


                items.clear()
                // Items follow the group's id order, and each id is resolved against `tools`.
                groups[adapterPosition].toolIds.forEach { items.add(tools.find { e -> it == e.id  }!!) }

                selectedGroupPosition = adapterPosition
                requireView( ).findViewById<RecyclerView>(R.id.rvGroup).adapter!!.notifyItemChanged(selectedGroupPosition)

                recyclerView.adapter!!.notifyDataSetChanged()

            }
            )
        }
    }

    /**
     * Id of the tool the favourite button acts on; 0 when none is pending.
     */
    var pendingFavId: Long = 0


    /**
     * Set by the accept and decline buttons before the screen is left.
     */
    var closing: Boolean = false

    val macrosParser = MacrosParser()

    /**
     * Scoped to the activity, so toolList and bmpHolders are shared with it and outlive this
     * fragment.
     */
    val viewModel: HslViewModel by activityViewModels()

    /**
     * Every loaded filter after the '-' entry; items is filled from it, and group ids are resolved
     * against it.
     */
    var tools: MutableList<ToolElement1> = mutableListOf()


}
