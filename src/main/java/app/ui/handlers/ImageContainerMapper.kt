package app.ui.handlers

import app.map.gesture.TaggedValue
import app.picture.FileImageSource

internal object ImageContainerMapper : (TaggedValue<*>) -> FileImageSource? {
    /**
     * A restore (no picture) gives null; any other value than a FileImageSource fails here and
     * reaches onCreate's error handler.
     */
    override fun invoke(p1: TaggedValue<*>): FileImageSource? = p1.value as FileImageSource?
}
