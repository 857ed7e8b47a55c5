package notifier

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * The app's event bus: static subjects that the editor's screens, panels and artists post to and
 * read from. Each subject is serialized, so any thread may post.
 */
object ChangeNotifier {
    /** Editor events from the tool panels (EditorEvent) and the canvas. */
    @JvmField val events = EventSubject<Any>()
    /** Tool state changes: a tool opened (ToolEvent kind 0) or closed (kind 2). */
    @JvmField val toolEvents = EventSubject<events.ToolEvent>()
    /** The tool requests as the canvas's effect manager reads them: a tool opened (kind 0) or closed (kind 2). */
    @JvmField val effectEvents = toolEvents
    /** The brush size in pixels (dimen brush_size), which the editor screen sets when it makes its canvas. */
    @JvmField var baseSize = 4
    /** Results that tools hand back to the screen, tagged by code and index. */
    @JvmField val toolResults = EventSubject<app.map.gesture.TaggedValue<*>>()
    /** Tagged values the HSL panel waits for (a preview rendered). */
    @JvmField val subject = toolResults
    /** Commands to the canvas, such as merge. */
    @JvmField val actions = EventSubject<ru.obravo.editor.data.Actions>()
    /** Short messages for the user, such as "no face detected". */
    @JvmField val messages = EventSubject<String>()
    /** Tagged values for the canvas, such as the refresh request (12838224, 2). */
    @JvmField val taggedValues = EventSubject<app.map.gesture.TaggedValue<*>>()

    /**
     * A control changed its node: the node (an EditorEvent) goes out with its current value, a
     * picked colour as its code and a colour curve's channels as its vector.
     */
    fun notifyChanged(node: ru.obravo.editor.data.Node) {
        if (node is ru.obravo.editor.data.ColorToolParams && node.color != 0) node.code = node.color
        if (node.curve is curves.ColorCurve) node.vectorValue = com.badlogic.gdx.math.Vector3(node.rgb)
        events.post(node)
    }
}

/** A serialized PublishSubject that callers can also post to by post or d (onNext's shrunk name). */
class EventSubject<T : Any> : Subject<T>() {
    private val subject: Subject<T> = PublishSubject.create<T>().toSerialized()

    fun post(value: T) = subject.onNext(value)

    fun d(value: T) = subject.onNext(value)

    override fun onSubscribe(d: Disposable) = subject.onSubscribe(d)

    override fun onNext(t: T) = subject.onNext(t)

    override fun onError(e: Throwable) = subject.onError(e)

    override fun onComplete() = subject.onComplete()

    override fun hasObservers() = subject.hasObservers()

    override fun hasThrowable() = subject.hasThrowable()

    override fun hasComplete() = subject.hasComplete()

    override fun getThrowable(): Throwable? = subject.throwable

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)
}
