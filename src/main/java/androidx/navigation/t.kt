// Shrunk name of the app's Rx helper for RxJava 3 singles (disposables, single, onSuccess): the call runs
// on io(), answers on the main thread (a failure is logged) and its subscription is kept in disposables.
package androidx.navigation

import analytics.Analytics
import disposables.DisposableBag
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.DisposableContainer
import io.reactivex.rxjava3.schedulers.Schedulers

object t {
    @JvmStatic
    fun <T : Any> b(disposables: DisposableContainer, single: Single<T>, onSuccess: (T) -> Unit) {
        disposables.add(subscribe(single, onSuccess))
    }

    @JvmStatic
    fun <T : Any> b(disposables: DisposableBag, single: Single<T>, onSuccess: (T) -> Unit) {
        disposables.add(subscribe(single, onSuccess))
    }

    private fun <T : Any> subscribe(single: Single<T>, onSuccess: (T) -> Unit): Disposable =
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, { Analytics.logError(it.message) })
}
