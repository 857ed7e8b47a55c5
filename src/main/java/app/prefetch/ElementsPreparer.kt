package app.prefetch

import ru.obravo.App

class ElementsPreparer(private val app: App) : Function1<Unit, Any?> {
    /**
     * Whatever prepare() returns is passed back unchanged as Any.
     */
    override fun invoke(p1: Unit): Any = app.db.elements().prepare()
}
