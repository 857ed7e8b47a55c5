/*
 * Keeps tagged values passing matches(12838220, 6); onCreate uses the first.
 */
package app.ui.handlers

import app.map.gesture.TaggedValue

internal object LoadEventFilter : (TaggedValue<*>) -> Boolean {
    override fun invoke(p1: TaggedValue<*>): Boolean = p1.matches(
        12838220,
        6
    )
}
