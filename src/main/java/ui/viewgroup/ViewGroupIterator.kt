/*
 * Walks a ViewGroup's children by index, reading childCount afresh on every hasNext call.
 */
package ui.viewgroup

import android.view.View
import android.view.ViewGroup

class ViewGroupIterator(val group: ViewGroup) : MutableIterator<View> {

            var index: Int = 0

            override fun hasNext(): Boolean = index < group.childCount

            override fun next(): View {
                val view = group.getChildAt(index++)
                return view ?: throw IndexOutOfBoundsException()
            }

            override fun remove() {
                // Stepping index back removes the view next just returned, so the child that
                // shifts into its slot is not skipped.
                group.removeViewAt(--index)
            }
        }
