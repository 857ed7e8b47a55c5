// Shrunk names of RxJava 2's Maybe operators, as the app's Kotlin calls them: each hands on to RxJava.
package pc

import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver

fun <T> e_2(source: Single<T>, predicate: Predicate<in T>): Maybe<T> = source.filter(predicate)
fun <T> f_2(source: Maybe<T>, onSuccess: Consumer<in T>): Maybe<T> = source.doOnSuccess(onSuccess)
fun <T, R> d_2(source: Maybe<T>, mapper: Function<in T, out R>): Maybe<R> = source.map(mapper)
fun <T> h_2(source: Maybe<T>, scheduler: Scheduler): Maybe<T> = source.subscribeOn(scheduler)
fun <T> g(source: Maybe<T>, scheduler: Scheduler): Maybe<T> = source.observeOn(scheduler)
fun <T> i_2(source: MaybeSource<T>): Single<T> = Maybe.wrap(source).toSingle()
fun <T> b_2(onSuccess: Consumer<in T>, onError: Consumer<in Throwable>): MaybeCallbackObserver<T> =
    MaybeCallbackObserver(onSuccess, onError, Functions.EMPTY_ACTION)
