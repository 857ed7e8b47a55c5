/*
 * Ignores the given number and drops the backstack trace table in the app database.
 */
package app.prefetch

import ru.obravo.App

class BackstackClearer(
    private val app: App
) : Function1<Long, Unit> {
    override fun invoke(last: Long) {
        app.db.backstack().dropTraceTable()
    }
}
