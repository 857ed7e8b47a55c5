package app.prefetch

import ru.obravo.App

class AssetsPreparer(private val app: App) : Function1<Unit, Any?> {
    /**
     * The result may be null, which is why the return type is Any?.
     */
    override fun invoke(p1: Unit): Any? = app.db.assets().prepare()
}
