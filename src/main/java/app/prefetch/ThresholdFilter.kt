/*
 * Passes only numbers strictly above BACKSTACK_KEY_LIMIT. A value equal to the limit fails.
 */
package app.prefetch

import ru.obravo.data.db.BACKSTACK_KEY_LIMIT

object ThresholdFilter : Function1<Long, Boolean> {
    override fun invoke(p1: Long): Boolean = p1 > BACKSTACK_KEY_LIMIT
}
