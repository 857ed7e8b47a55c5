/*
 * Accepts an f1_2 when R0().a() returns an r0 or an s0_2.
 */
package app.meta.filter

import de.r0
import de.s0_2
import sf.f1_2

internal object ClassOrAliasPredicate : (f1_2) -> Boolean {
    override fun invoke(it: f1_2) =
        it.R0().a().let { c -> c is r0 || c is s0_2 }
}
