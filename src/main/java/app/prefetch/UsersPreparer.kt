package app.prefetch

import ru.obravo.App

class UsersPreparer(private val app: App) : Function1<Unit, Any?> {
    /**
     * Whatever prepare() returns is passed back unchanged as Any.
     */
    override fun invoke(p1: Unit): Any = app.db.users().prepare()
}
