package app.effects

import app.backstack.BackstackFragment
import io.reactivex.Single

/**
 * Base of the effects screen: a back-stack screen without a list of its own. The subclass loads
 * and restores its pages itself (loadData, loadSubtree), so the base's own query brings nothing.
 */
abstract class BaseEffectsFragment : BackstackFragment<Unit, Unit>() {

    open fun scrollToTop() {}

    override fun queryDb(streamID: Long, replace: Boolean): Single<Unit> = Single.just(Unit)

    override fun showData(newData: Unit, replace: Boolean) {}

    override fun fetchTrace(streamID: Long, tree: Short, subTree: Short) = Unit

    override fun mapToModel(it: Unit) = Unit
}
