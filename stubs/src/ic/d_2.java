// Shrunk name of RxJava's Function as the app's lambda classes implement it: it is RxJava 2's and RxJava 3's
// Function at once, so one class serves a stream of either.
package ic;

public interface d_2<T, R> extends io.reactivex.functions.Function<T, R>, io.reactivex.rxjava3.functions.Function<T, R> {
}
