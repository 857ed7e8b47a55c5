// The app's Rx helpers (disposables, single, onSuccess[, onError][, onFinally]): the call runs on io(),
// answers on the main thread and its subscription is kept in the screen's disposables. Without onError a
// failure is logged.
package ui

import analytics.Analytics
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.schedulers.Schedulers

object RxCalls {
    private val logError: (Throwable) -> Unit = { Analytics.logError(it.message) }

    @JvmStatic
    fun <T : Any> call(disposables: DisposableContainer, single: Single<T>, onSuccess: (T) -> Unit) =
        call(disposables, single, onSuccess, logError, {})

    @JvmStatic
    fun <T : Any> call(disposables: DisposableContainer, single: Single<T>, onSuccess: (T) -> Unit,
                       onError: (Throwable) -> Unit, onFinally: () -> Unit) {
        disposables.add(single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doFinally(onFinally).subscribe(onSuccess, onError))
    }

    @JvmStatic
    fun <T : Any> call(disposables: DisposableContainer, single: Single<T>, onSuccess: (T) -> Unit,
                       onError: (Throwable) -> Unit) = call(disposables, single, onSuccess, onError, {})
}
