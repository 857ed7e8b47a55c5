// Shrunk names of RxJava 2's lambda observers: d_2 = ConsumerSingleObserver, c_2 = CallbackCompletableObserver,
// e_2 = LambdaObserver (its onSubscribe is RxJava's no-op).
package mc

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.observers.LambdaObserver

fun <T> d_2(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): ConsumerSingleObserver<T> =
    ConsumerSingleObserver(Consumer(onSuccess), Consumer(onError))

fun c_2(onComplete: Action, onError: Consumer<in Throwable>): CallbackCompletableObserver =
    CallbackCompletableObserver(onError, onComplete)

fun <T> e_2(onNext: Consumer<in T>, onError: Consumer<in Throwable>, onComplete: Action): LambdaObserver<T> =
    LambdaObserver(onNext, onError, onComplete, Functions.emptyConsumer())
