// Shrunk name of RxAndroid 2's AndroidSchedulers: a() = mainThread().
package ec

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object b_2 {
    @JvmStatic fun a(): Scheduler = AndroidSchedulers.mainThread()
}
