/*
 * Unwraps an abuse-type holder into its abuse_types value, usable as a one-argument function.
 */
package app.content

import ru.obravo.api.MiscApi

object AbuseTypesMapper : Function1<MiscApi.AbuseTypeHolder, Any?> {
    override fun invoke(holder: MiscApi.AbuseTypeHolder) = holder.abuse_types
}
