// Shrunk name of RxJava's Predicate as the app's lambda classes implement it: it is RxJava 2's and RxJava 3's
// Predicate at once, so one class serves a stream of either.
package ic;

public interface e_2<T> extends io.reactivex.functions.Predicate<T>, io.reactivex.rxjava3.functions.Predicate<T> {
}
