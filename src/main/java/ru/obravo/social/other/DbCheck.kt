package ru.obravo.social.other

import ru.obravo.data.db.DB
import java.util.concurrent.Callable

/** The size of the back-stack trace, which the splash compares with its limit. */
class DbCheck(private val db: DB) : Callable<Long> {
    override fun call(): Long = db.backstack().getBackStackCount()
}
