/*
 * Keeps tagged values at index 6; their value goes to onStateChanged.
 */
package app.ui.handlers

import app.map.gesture.TaggedValue

internal object ModeEventFilter : (TaggedValue<*>) -> Boolean {
    override fun invoke(p1: TaggedValue<*>): Boolean = p1.index ==
            6
}
