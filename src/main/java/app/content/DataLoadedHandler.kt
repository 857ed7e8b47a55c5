/*
 * Passes loaded abuse types to the report screen. The list is cast without checking its elements,
 * so it must hold only AbuseType items.
 */
package app.content

import ru.obravo.api.MiscApi
import ru.obravo.other.ReportActivity

class DataLoadedHandler(
    private val reportActivity: ReportActivity
) : Function1<List<*>, Unit> {
    override fun invoke(p1: List<*>) {
        reportActivity.populateAbuseTypes(p1 as List<MiscApi.AbuseType>)
    }
}
