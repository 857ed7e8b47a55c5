/*
 * Ignores its input, runs prepare on the database's users store and returns the result.
 */
package app.prefetch

import ru.obravo.App

class UsersPreparer(private val app: App) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any = app.db.users().prepare()
}
