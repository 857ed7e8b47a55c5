// Shrunk name of RxJava 2's PublishSubject: d = onNext, e = subscribe.
package zc

import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

class a_2<T : Any> {
    private val subject = PublishSubject.create<T>()
    fun d(value: T) = subject.onNext(value)
    fun e(observer: Observer<in T>) = subject.subscribe(observer)
}
