package ru.obravo.social.other

import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer

/**
 * The database check has finished (with the tables prepared, or with nothing to prepare): the
 * splash may go on once its delay has passed too.
 */
class BucketList(private val splash: SplashScreen) : Consumer<Any>, Action {
    override fun accept(result: Any) = run()

    override fun run() {
        splash.databaseLoaded = true
        splash.navigateIfReady()
    }
}
