/*
 * Keeps tagged values at index 4 or 1; only index 1 shows loading.
 */
package app.ui.handlers

import app.map.gesture.TaggedValue

internal object StateEventFilter : (TaggedValue<*>) -> Boolean {
    override fun invoke(p1: TaggedValue<*>): Boolean = p1.index == 4 ||
            p1.index == 1
}
