package app.meta.filter

import de.r0
import de.s0_2
import sf.f1_2

// Matches types whose classifier is an s0_2 with an r0 from b_5()
internal object ClassDeclarationPredicate : (f1_2) -> Boolean {
    /**
     * as? yields null for other classifiers, so they give false instead of throwing.
     */
    override fun invoke(it: f1_2) = (it.R0().a() as? s0_2)?.b_5() is r0
}
