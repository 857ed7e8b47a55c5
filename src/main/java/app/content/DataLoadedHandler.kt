package app.content

import ru.obravo.other.ReportActivity

class DataLoadedHandler(
    private val reportActivity: ReportActivity
) : Function1<List<*>, Unit> {
    override fun invoke(p1: List<*>) {
        // The list is forwarded unchanged with untyped elements.
        reportActivity.onDataLoaded(p1)
    }
}
