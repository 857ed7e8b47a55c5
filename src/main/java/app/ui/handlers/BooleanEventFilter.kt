/*
 * Keeps only tagged values whose payload is a Boolean; used after the save filter.
 */
package app.ui.handlers

import app.map.gesture.TaggedValue

internal object BooleanEventFilter : (TaggedValue<*>) -> Boolean {
    override fun invoke(p1: TaggedValue<*>): Boolean = p1.value is Boolean
}
