/*
 * Removes a card from the fragment's items and the adapter at a fixed position. When the fragment
 * has a start id, it first schedules SortedLongList with the element id and ignores the result.
 */
package app.feed

import io.reactivex.rxjava3.core.Single

class RemoveCardAction(private val fragment: BaseFeedFragment, private val position: Int, private val elementId: Long) : () -> Unit {
    override fun invoke() {
        if (fragment.hasStartId) {
            ui.RxCalls.call(fragment.disposables, Single.fromCallable(SortedLongList(fragment, elementId)), NoopUnitConsumer)
        }
        fragment.items.removeAt(position)
        fragment.recyclerView.adapter?.notifyItemRemoved(position)
    }
}
