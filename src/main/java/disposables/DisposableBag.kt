package disposables

import io.reactivex.rxjava3.disposables.CompositeDisposable as Rx3Disposables
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer

/**
 * A screen's subscriptions, RxJava 2 (the API calls) and RxJava 3 alike; clear and dispose act on both.
 */
class DisposableBag : DisposableContainer {
    private val rx2 = CompositeDisposable()
    private val rx3 = Rx3Disposables()

    override fun add(d: Disposable) = rx2.add(d)
    override fun remove(d: Disposable) = rx2.remove(d)
    override fun delete(d: Disposable) = rx2.delete(d)

    fun add(disposable: io.reactivex.rxjava3.disposables.Disposable) = rx3.add(disposable)

    fun clear() {
        rx2.clear()
        rx3.clear()
    }

    fun dispose() {
        rx2.dispose()
        rx3.dispose()
    }
}
