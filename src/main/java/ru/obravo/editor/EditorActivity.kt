/*
 * Hosts the editor screen: a navigation host for tool fragments, a ToolLoader, and toolbar buttons
 * that are hidden or shown as tools open and close. loadTool shows progress and asks the loader
 * for a tool. The loader calls onArtistDataLoaded, which stores pendingNavId and publishes a
 * ToolEvent. onStateChanged later keeps the state, navigates to pendingNavId and hides the
 * toolbar, and onToolClosed brings the toolbar back. Bitmap holders gathered from tool results
 * live in the view model until the next history event clears them. Subscriptions opened in
 * onCreate are cleared in onDestroy.
 */
package ru.obravo.editor

import analytics.Analytics
import app.ui.ContentTypes

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation

import edithistory.HistoryEvent
import edithistory.PicHistory
import edithistory.canRedo
import edithistory.canUndo
import edithistory.step

import events.ToolEvent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

import loaders.ArtistLoaderCache

import notifier.ChangeNotifier

import ru.obravo.R
import ru.obravo.editor.core.tools.artists.BmpHolder
import ru.obravo.editor.data.Actions
import ru.obravo.editor.data.EditorState
import ru.obravo.editor.data.Node
import ru.obravo.editor.main.EditorBottomNavFr
import ru.obravo.editor.ui.containers.BaseToolFragment as ContainerActivityInterface
import ru.obravo.editor.ui.containers.ScSticker

import tools.ToolLoader

import utils.currentFragment

import viewmodel.EditorViewModel

open class EditorActivity : EditorBaseActivity(), ContainerActivityInterface.RootProvider {
    val viewModel: EditorViewModel by viewModels()
    lateinit var navController: NavController
    var loadCount = 0
    var state: EditorState? = null

    // Views looked up by id are cached after the first successful lookup
    private var viewCache = mutableMapOf<Int, View?>()
    /**
     * Callers dereference with !!, so an id missing from the layout fails at the call site.
     */
    fun findViewCached(id: Int) = viewCache.getOrPut(id) { this.findViewById(id) }

    // Its own, apart from the host's (bindStreams clears those).
    var toolDisposables = CompositeDisposable()
    /**
     * -1 means no navigation is pending. onArtistDataLoaded sets it, and onStateChanged and
     * onToolClosed read it.
     */
    var pendingNavId: Int = -1
    var savedStates = HashMap<String, Parcelable?>(3)

    override fun noNetwork(th: Throwable) {
        super.noNetwork(th)
        findViewCached(R.id.progressBar)!!.visibility = View.GONE
    }

    override fun onToolClosed(isReady: Boolean) {
        // Nothing here runs while the bottom-nav fragment is current; the toolbar reset below
        // always runs.
        if (currentFragment() !is EditorBottomNavFr) {
            val fragment = currentFragment()
            if (fragment is ScSticker && isReady) {
                // A ready sticker is merged 300 ms later on the main thread.
                Single.just(0)
                    .delay(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ -> onMerge(null) }
            }
            if (fragment !is EditorBottomNavFr && pendingNavId != -1) {
                // With a navigation pending, back pops the tool fragment.
                onBackPressed()
            }
        }
        findViewCached(R.id.progressBar)!!.visibility = View.GONE
        findViewCached(R.id.exit)!!.visibility = View.VISIBLE
        findViewCached(R.id.next)!!.visibility = View.VISIBLE
        findViewCached(R.id.undo)!!.visibility = View.VISIBLE
        findViewCached(R.id.redo)!!.visibility = View.VISIBLE
    }

    override fun onStateChanged(state: EditorState?) {
        this.state = state
        // A null state also navigates, since null type differs from 6969.
        if (pendingNavId != -1 && state?.type != 6969) {
            navController.navigate(pendingNavId, null, null)
        }

        // The toolbar stays hidden while a tool is shown.
        findViewCached(R.id.progressBar)!!.visibility = View.GONE
        findViewCached(R.id.exit)!!.visibility = View.GONE
        findViewCached(R.id.next)!!.visibility = View.GONE
        findViewCached(R.id.undo)!!.visibility = View.GONE
        findViewCached(R.id.redo)!!.visibility = View.GONE
    }
    override fun currentState() = state

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Each bitmap holder is added to the view model only once per key
        toolDisposables.add(ChangeNotifier.toolResults
            .filter { evt2 -> evt2.matches(128381222, 5) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ evt ->
                if (!viewModel.bmpHolders.any { it.key == (evt.data as BmpHolder).key }) {
                    // Holders are matched by key, and onHistoryEvent empties the list.
                    viewModel.bmpHolders.add(evt.data as BmpHolder)
                }
            }, { }))
        // A sticker picked from a set's list (its launchbox node) opens the sticker tool with it.
        toolDisposables.add(ChangeNotifier.events.ofType(Node::class.java)
            .filter { it.contentType == ContentTypes.Type.Sticker }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { openTool(R.id.toSticker, 4, it) })
        // navController must be set here before onStateChanged can navigate. The loader reports
        // back through onArtistDataLoaded and noNetwork.
        navController = Navigation.findNavController(this, R.id.nav_host_fr)
        toolLoader = ToolLoader(ArtistLoaderCache.get(this),
                this.toolHost, ::onArtistDataLoaded, ::noNetwork)
        setupViews()
    }

    override fun onBackPressed() {
        currentFragment()
        // The event is published before super pops the fragment, so listeners see it while the
        // tool is still current.
        ChangeNotifier.toolEvents.onNext(ToolEvent(-1, 2))
        findViewCached(R.id.progressBar)?.visibility = View.GONE
        super.onBackPressed()
    }

    fun onArtistDataLoaded(data: EditorState?, historyId: Int, toolId: Int) {
        Analytics.log("onArtistDataLoaded")
        // Example: historyId 37 sets pendingNavId to toolId and also shows the toast; 47 leaves
        // pendingNavId unchanged.
        if (historyId != 47) pendingNavId = toolId
        if (historyId == 37) {
            Toast.makeText(this, R.string.processing, Toast.LENGTH_LONG).show()
        }
        ChangeNotifier.toolEvents.onNext(ToolEvent(historyId, 0, data))
    }

    override fun onStop() {
        findViewCached(R.id.progressBar)!!.visibility = View.GONE
        super.onStop()
    }

    override fun onDestroy() {
        // clear disposes the subscriptions but leaves the container reusable.
        toolDisposables.clear()
        super.onDestroy()
    }

    fun loadTool(toolId: Int, elementId: Long) {
        // loadCount only numbers calls in this log line.
        Analytics.log("loadToolBy $loadCount: elementID $elementId type $toolId")
        findViewCached(R.id.progressBar)!!.visibility = View.VISIBLE
        toolLoader.load(toolId, elementId)
        loadCount++
    }

    fun onMerge(view: View?) {
        // Hiding the button keeps the merge action from being published twice by repeated taps.
        findViewCached(R.id.merge)!!.visibility = View.GONE
        ChangeNotifier.actions.onNext(Actions(Actions.Type.MERGE))
    }

    fun goToSave(view: View?) {
        // The original picture path is read from preferences on first use
        if (history._originalPath == null) {
            // The path is cached on history, so preferences are read at most once while it stays
            // non-null.
            history._originalPath = getSharedPreferences("history", 0).getString("path", null)
        }
        val originalPath = history._originalPath
        val i = Intent(this, ru.obravo.editor.SaveActivityCC::class.java)
        i.putExtra("CUR_PIC_PATH", history.getCurrentPicPath(this))
        // Example: "/a/b/pic.jpg" gives "pic.jpg". A path with no slash gives index -1 + 1 = 0,
        // which keeps the whole string.
        i.putExtra("ORIGINAL_PIC_NAME", originalPath!!.substring(originalPath.lastIndexOf("/") + 1))
        startActivityForResult(i, 122)
    }

    fun onUndo(v: View) {
        // onRedo sends step 1. The resulting state comes back through onHistoryEvent.
        PicHistory.historyEvents.onNext(HistoryEvent().apply { step = -1 })
    }

    fun onRedo(v: View) {
        PicHistory.historyEvents.onNext(HistoryEvent().apply { step = 1 })
    }

    override fun onHistoryEvent(evt: HistoryEvent) {
        // Both buttons show when either step is possible, and an impossible one is dimmed.
        // Example: canUndo true, canRedo false gives both visible, undo at alpha 1 and redo at
        // 0.5.
        findViewCached(R.id.undo)!!.visibility = if (!evt.canUndo && !evt.canRedo) View.GONE else View.VISIBLE
        findViewCached(R.id.redo)!!.visibility = if (findViewCached(R.id.undo)!!.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        findViewCached(R.id.undo)!!.alpha = if (evt.canUndo) 1f else 0.5f
        findViewCached(R.id.redo)!!.alpha = if (evt.canRedo) 1f else 0.5f
        // Any history change discards the collected bitmap holders.
        viewModel.bmpHolders.clear()
    }

    companion object {
        const val initialIndex = 0
    }
}
