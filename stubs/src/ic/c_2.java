// Shrunk name of RxJava's Consumer as the app's lambda classes implement it: it is RxJava 2's and RxJava 3's
// Consumer at once, so one class serves a stream of either.
package ic;

public interface c_2<T> extends io.reactivex.functions.Consumer<T>, io.reactivex.rxjava3.functions.Consumer<T> {
}
