package ru.obravo.social.other

import io.reactivex.rxjava3.functions.Consumer

/** The splash delay has passed: the splash may go on once the database is ready too. */
class SplashResultHandler(private val splash: SplashScreen) : Consumer<Int> {
    override fun accept(ignored: Int) {
        splash.timerElapsed = true
        splash.navigateIfReady()
    }
}
