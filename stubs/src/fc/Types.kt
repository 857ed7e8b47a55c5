// Shrunk names of RxJava 2's types as the app's Kotlin names them: o_2 = Single, a_2 = Completable.
package fc

typealias o_2<T> = io.reactivex.Single<T>
typealias a_2 = io.reactivex.Completable
