/*
 * Keeps tagged values passing matches(12838224, 2); each one triggers a canvas refresh.
 */
package app.ui.handlers

import app.map.gesture.TaggedValue

internal object ActionEventFilter : (TaggedValue<*>) -> Boolean {
    override fun invoke(p1: TaggedValue<*>): Boolean = p1.matches(12838224, 2)
}
