package app.ui.base

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.map.gesture.SimpleCanvasRenderer
import app.map.gesture.TaggedValue
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import gdxhost.GdxViewHost
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import notifier.ChangeNotifier as Bus
import ru.obravo.editor.data.EditorEvent

/**
 * The libGDX host screen: the layout with the canvas (the libGDX view in the surface holder), the
 * app's event streams as this screen reads them, and the sizes the tools draw with.
 */
abstract class ChangeNotifier : AppCompatActivity(), AndroidFragmentApplication.Callbacks {
    val disposables = CompositeDisposable()

    /** The tools' states on the canvas: (_, 1) a tool loads, (_, 4) it is gone, (_, 6) it is set with its node. */
    val eventStream: Observable<TaggedValue<*>> = Bus.toolResults

    /** The panels' editor events. */
    val stateStream: Observable<EditorEvent> = Bus.events.ofType(EditorEvent::class.java)

    /** The canvas's notices: (12838220, 6) created, (12838220, 5) a state set up; and the refresh request (12838224, 2). */
    val historyStream: Observable<TaggedValue<*>> =
        Observable.merge(Bus.events.ofType(TaggedValue::class.java), Bus.taggedValues)

    var pointsSize = 5
    var brushSize = 4
        set(value) {
            field = value
            Bus.baseSize = value
        }
    var lineHeight = 2

    lateinit var canvas: SimpleCanvasRenderer
    lateinit var gdxView: GdxViewHost

    abstract fun createCanvas(): SimpleCanvasRenderer

    abstract fun createGdxConfig(): AndroidApplicationConfiguration

    abstract fun getLayoutId(): Int

    abstract fun getSurfaceViewHolder(): FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        canvas = createCanvas()
        gdxView = GdxViewHost(this, canvas, createGdxConfig())
        getSurfaceViewHolder().addView(gdxView.view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    /** Draws the canvas again (nothing is drawn unless asked). */
    fun refreshCanvas(value: Any?) {
        gdxView.requestRendering()
    }

    override fun onResume() {
        super.onResume()
        gdxView.onResume()
    }

    override fun onPause() {
        gdxView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        gdxView.onDestroy()
        disposables.clear()
        super.onDestroy()
    }

    /** libGDX asks to leave (Gdx.app.exit). */
    override fun exit() {
        finish()
    }
}
