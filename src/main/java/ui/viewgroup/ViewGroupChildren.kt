/*
 * Exposes a ViewGroup's children as a Sequence; each iteration starts a new ViewGroupIterator.
 */
package ui.viewgroup

import android.view.View
import android.view.ViewGroup

class ViewGroupChildren(val group: ViewGroup) : Sequence<View> {

        override fun iterator(): Iterator<View> {
            return ViewGroupIterator(group)
        }

}
