// Shrunk names of the app's Rx helpers (disposables, single, onSuccess[, onError][, onFinally]): the call
// runs on io(), answers on the main thread and its subscription is kept in the screen's disposables.
// b and f take onSuccess only (a failure is logged), d and e add onError, c adds onError and onFinally.
package androidx.navigation

import analytics.Analytics
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.schedulers.Schedulers

object t_2 {
    private val logError: (Throwable) -> Unit = { Analytics.logError(it.message) }

    @JvmStatic
    fun <T : Any> b(disposables: DisposableContainer, single: Single<T>, onSuccess: (T) -> Unit) =
        c(disposables, single, onSuccess, logError, {})

    @JvmStatic
    fun <T : Any> c(disposables: DisposableContainer, single: Single<T>, onSuccess: (T) -> Unit,
                    onError: (Throwable) -> Unit, onFinally: () -> Unit) {
        disposables.add(single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doFinally(onFinally).subscribe(onSuccess, onError))
    }

    @JvmStatic
    fun <T : Any> d(disposables: DisposableContainer, single: Single<T>, onSuccess: (T) -> Unit,
                    onError: (Throwable) -> Unit) = c(disposables, single, onSuccess, onError, {})

    @JvmStatic
    fun <T : Any> e(disposables: DisposableContainer, single: Single<T>, onSuccess: (T) -> Unit,
                    onError: (Throwable) -> Unit) = c(disposables, single, onSuccess, onError, {})

    @JvmStatic
    fun <T : Any> f(disposables: DisposableContainer, single: Single<T>, onSuccess: (T) -> Unit) =
        c(disposables, single, onSuccess, logError, {})
}
