// Shrunk name of RxJava 2's internal Functions: c = EMPTY_ACTION, e = ON_ERROR_MISSING.
package kc

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

object a_2 {
    @JvmField val c: Action = Functions.EMPTY_ACTION
    @JvmField val e: Consumer<Throwable> = Functions.ON_ERROR_MISSING
}
