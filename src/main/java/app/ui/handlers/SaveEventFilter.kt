/*
 * Keeps tagged values passing matches(12838220, 5), which may trigger a tool load.
 */
package app.ui.handlers

import app.map.gesture.TaggedValue

internal object SaveEventFilter : (TaggedValue<*>) -> Boolean {
    override fun invoke(p1: TaggedValue<*>): Boolean = p1.matches(12838220, 5)
}
