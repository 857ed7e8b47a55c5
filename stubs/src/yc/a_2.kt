// Shrunk name of RxJava 2's Schedulers as the app calls it: a = single(), c = io().
package yc

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object a_2 {
    @JvmField val a: Scheduler = Schedulers.single()
    @JvmField val c: Scheduler = Schedulers.io()
}
