/*
 * Forwards any failure to the report screen's noNetwork handler, whatever the error type.
 */
package app.content

import ru.obravo.other.ReportActivity

class NoNetworkHandler(
    private val reportActivity: ReportActivity
) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        reportActivity.noNetwork(p1)
    }
}
