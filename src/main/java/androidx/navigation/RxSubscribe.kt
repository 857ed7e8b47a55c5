// Shrunk top-level names of the app's Rx helpers d and e (disposables, single, onSuccess, onError): as t_2.d/e.
package androidx.navigation

import io.reactivex.Single
import io.reactivex.internal.disposables.DisposableContainer

fun <T : Any> d(disposables: DisposableContainer, single: Single<T>, onSuccess: (T) -> Unit,
                onError: (Throwable) -> Unit) = t_2.d(disposables, single, onSuccess, onError)

fun <T : Any> e(disposables: DisposableContainer, single: Single<T>, onSuccess: (T) -> Unit,
                onError: (Throwable) -> Unit) = t_2.e(disposables, single, onSuccess, onError)
