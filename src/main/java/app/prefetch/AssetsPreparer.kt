/*
 * Ignores its input, runs prepare on the database's assets store and returns the result.
 */
package app.prefetch

import ru.obravo.App

class AssetsPreparer(private val app: App) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = app.db.assets().prepare()
}
