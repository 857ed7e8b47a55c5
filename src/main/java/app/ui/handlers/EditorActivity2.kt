/*
 * Sets up a libGDX editor screen: it supplies the renderer, GDX config and layout, then locates a
 * picture off the main thread. If a picture is found, it starts a fresh HistoryManager chain;
 * otherwise it restores the chain from the "history" shared preferences. After that, bindStreams
 * routes the event, state and history streams to the setLoading, onStateChanged and onHistoryEvent
 * hooks that subclasses implement. onRestart binds both the editor and history streams again, and
 * onStop clears history's subscriptions before saving it.
 */
package app.ui.handlers

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import analytics.Analytics
import app.history.HistoryEntry
import app.history.HistoryManager
import app.history.StickerChain
import app.editor.StickerData
import app.map.gesture.CanvasEnv
import app.map.gesture.SimpleCanvasRenderer
import app.picture.PictureLocateTask
import app.picture.PictureResolver
import app.tasks.ImageTask
import app.ui.base.ChangeNotifier
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONArray
import com.badlogic.gdx.Gdx
import com.miderel.base.arrays.CircularTreeBuffer
import ru.obravo.R
import ru.obravo.editor.data.Node
import tools.ToolLoader

abstract class EditorActivity2: ChangeNotifier() {

    @JvmField
    var history = HistoryManager()

    /**
     * Must be assigned before a Boolean save event arrives with a non-negative R_ELEMENT_ID extra,
     * because that subscriber calls load on it.
     */
    lateinit var toolLoader: ToolLoader

    final override fun createCanvas(): SimpleCanvasRenderer
    {
        // Pixels per dp on this display, for example 3.0 on a density-3 screen; the renderer is
        // built with this scale.
        val scaleCalc = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f,
            resources.displayMetrics
        )
        // As a side effect, this also fills pointsSize, brushSize and lineHeight from dimension
        // resources, so they are set once the canvas exists.
        pointsSize = resources.getDimensionPixelSize(R.dimen.points_size)
        brushSize = resources.getDimensionPixelSize(R.dimen.brush_size)
        lineHeight = resources.getDimensionPixelSize(R.dimen.line_h)
        return SimpleCanvasRenderer(scaleCalc)
    }

    final override fun createGdxConfig(): AndroidApplicationConfiguration {
        val settings = AndroidApplicationConfiguration()
        // Requests 2 samples for multisample antialiasing, while the wake lock and accelerometer
        // stay off.
        settings.numSamples = 2
        settings.useWakelock = false
        settings.useAccelerometer = false
        return settings
    }

    final override fun getLayoutId(): Int {
        return R.layout.activity_editor
    }

    /**
     * Throws ClassCastException if the layout's surfaceViewHolder view is not a FrameLayout.
     */
    final override fun getSurfaceViewHolder(): FrameLayout =
        findViewById<View>(R.id.surfaceViewHolder) as FrameLayout

    // Re-subscribes the editor to the shared event streams.
    fun bindStreams() {
        // Clearing first disposes the earlier subscriptions, so binding from both onCreate and
        // onRestart does not double them.
        disposables.clear()
        disposables.addAll(
            eventStream.filter(StateEventFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Both index 1 and index 4 pass the filter, but only index 1 shows loading;
                    // index 4 hides it.
                    setLoading(it != null && it.index == 1)
                },
            stateStream.filter(ImageStateFilter)
                .subscribe {
                    // This chain has no observeOn, so setLoading runs on whatever thread
                    // stateStream emits on; type 4 shows loading and type 6 hides it.
                    setLoading(it?.type == 4)
                }
        )
        disposables.add(
            eventStream.filter(ModeEventFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The value must be a Node or null, or the cast throws.
                    onStateChanged(it.value as Node?)
                }
        )
        disposables.add(
            historyStream
                .filter(SaveEventFilter)
                .filter(BooleanEventFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A load happens only for an element id of 0 or more; the -1 default means the
                    // intent carried no id, and the type falls back to -1 when missing.
                    intent.getLongExtra("R_ELEMENT_ID", -1).takeIf { id -> id >= 0 }?.let { elementId ->
                        val elementType = intent.getIntExtra("R_ELEMENT_TYPEQ", -1)
                        toolLoader.load(elementType, elementId)
                    }
                }
        )
        disposables.add(
            historyStream
                .filter(ActionEventFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshCanvas(null)
                }
        )
        // Listens on a subject reached through the HistoryManager type rather than through this
        // activity's history instance.
        disposables.add(
            HistoryManager.entrySubject
                .filter(HistoryEventFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { historyEvent ->
                    onHistoryEvent(historyEvent)
                }
        )
    }

    abstract fun setLoading(isLoading: Boolean)

    abstract fun onStateChanged(node: Node?)

    abstract fun onHistoryEvent(entry: HistoryEntry)

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Start time passed to Analytics.logTime below, taken before any setup work.
        val mLoadTime = System.currentTimeMillis()
        val resolver = PictureResolver()
        val startIntent = intent
        resolver.context = this
        // PictureLocateTask does its lookup when subscribed, which happens on the io scheduler set
        // below.
        val located = Single.create(PictureLocateTask(resolver, savedInstanceState, startIntent))
        val firstLoad = historyStream
            .filter(LoadEventFilter)
            .firstOrError()
        // Only the first item of the concatenation is used, and located comes before firstLoad in
        // it; the result is handled on the main thread.
        disposables.add(
            Single.concat(located, firstLoad)
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ located ->
                    // A restore carries no picture: the mapper gives null (RxJava's map can't).
                    val container = ImageContainerMapper(located)
                    // Streams are bound only once a location result has arrived, not earlier in
                    // onCreate.
                    bindStreams()
                    // A new image starts a fresh history; otherwise the stored one is restored.
                    container?.let {
                        history.disposables?.clear()
                        // Fresh history: the old subscriptions are dropped, and a new chain of at
                        // most MAX_RECORDS entries gets one step carrying the picture's path and
                        // bitmap as its background.
                        history.chain = CircularTreeBuffer(CanvasEnv.MAX_RECORDS)
                        history.appContext = this
                        history.path = it.file.path
                        val step = StickerChain(history.path, ArrayList<StickerData>())
                        step.background = it.bitmap
                        history.chain.add(step)
                        try {
                            // Wipes the stored history preferences and the local history directory
                            // so nothing from an earlier picture is restored; a failure is only
                            // printed, and setup continues.
                            getSharedPreferences("history", MODE_PRIVATE).edit().clear().apply()
                            Gdx.files.local("history").deleteDirectory()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        HistoryManager.ensureHistoryDir()
                        // Saves the new one-step chain at once, and lastSavedPos is then set to 0,
                        // the index of that step.
                        history.saveHistory(history.appContext)
                        history.bindStreams()
                        history.loadPage(0, true)
                        history.lastSavedPos = 0
                        // Runs synchronously on the main thread, and only when the picture has a
                        // bitmap.
                        it.bitmap?.let { bitmap -> ImageTask(4, it, bitmap).run() }
                    } ?: run {
                        history.disposables?.clear()
                        history.chain = CircularTreeBuffer(CanvasEnv.MAX_RECORDS)
                        history.appContext = this
                        val prefs = getSharedPreferences("history", MODE_PRIVATE)
                        // On restore with no stored path, the chain stays empty and no records are
                        // read.
                        history.path = prefs.getString("path", null)
                        if (history.path != null) {
                            val chain = prefs.getString("chain", null)
                            if (chain != null) {
                                try {
                                    val array = JSONArray(chain)
                                    var index = 0
                                    // Copies at most MAX_RECORDS stored steps: if 5 are stored and
                                    // MAX_RECORDS were 3, steps 0 to 2 load; an index within the
                                    // chain's size overwrites, otherwise it appends.
                                    while (index < array.length() && index < CanvasEnv.MAX_RECORDS) {
                                        if (index < history.chain.size) {
                                            history.chain[index] = StickerChain(array.getJSONObject(index))
                                        } else {
                                            history.chain.add(StickerChain(array.getJSONObject(index)))
                                        }
                                        index++
                                    }
                                    // Restores the buffer's positions, defaulting to -1, -1 and 0
                                    // when a key is missing.
                                    history.chain._lastPos = prefs.getInt("lastPos", -1)
                                    history.chain._trackingPos = prefs.getInt("trackingPos", -1)
                                    history.chain._firstPos = prefs.getInt("firstPos", 0)
                                } catch (e: Exception) {
                                    // Bad JSON or a bad step resets the chain to one empty step
                                    // for the stored path, and the three position reads above are
                                    // skipped.
                                    history.chain = CircularTreeBuffer(CanvasEnv.MAX_RECORDS)
                                    history.chain.add(StickerChain(history.path, ArrayList<StickerData>()))
                                    e.printStackTrace()
                                }
                                // Read only when a chain string was stored, even if parsing it
                                // failed.
                                history.lastSavedPos = prefs.getInt("lastSavedPos", 0)
                            }
                        }
                        HistoryManager.ensureHistoryDir()
                        history.bindStreams()
                        history.loadPage(0, false)
                    }
                }, {
                    // A failed locate or load shows a toast and closes the activity.
                    Toast.makeText(this, R.string.error_setting_up_image, Toast.LENGTH_LONG).show()
                    finish()
                })
        )
        Analytics.logTime("save initial bitmap start", mLoadTime)
        // The result is observed on the main thread, so it is handled only after onCreate,
        // including this super call, has returned.
        super.onCreate(savedInstanceState)
    }

    final override fun onRestart() {
        super.onRestart()
        bindStreams()
        // appContext is set only once setup has received a located result, so history streams are
        // rebound only after that.
        if (history.appContext != null) {
            HistoryManager.ensureHistoryDir()
            history.bindStreams()
        }
    }

    override fun onStop() {
        // History subscriptions are dropped first, and saving happens only if setup got as far as
        // setting appContext.
        history.disposables.clear()
        history.appContext?.let(history::saveHistory)
        super.onStop()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
