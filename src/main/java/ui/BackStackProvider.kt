/*
 * Declares one getter through which implementers hand out a BackStackDb instance.
 */
package ui

import ru.obravo.data.db.DB as BackStackDb

interface BackStackProvider {
    fun getBackStack() : BackStackDb
}
