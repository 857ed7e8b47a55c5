package ru.obravo.editor.data

import app.filters.FilterEffect
import app.ui.ContentTypes
import curves.ValueCurve

/**
 * An effect from the server (a macros): its steps in order, each a filter with its arguments and
 * the pipeline shader it draws with, plus the textures the steps read.
 */
class MacrosChain(event: EditorEvent, curve: ValueCurve) : Node(-1, event, 0, curve) {
    @JvmField val actions = ArrayList<Action>()
    /** The texture pictures the steps read, or null for none. */
    @JvmField var sources: ArrayList<String>? = null
    @JvmField var textureType: ContentTypes.Type? = null

    /** One step: the filter, its arguments by name, and the shader path ("pipeline\\hsl"). */
    class Action {
        @JvmField var args = HashMap<String, Any?>()
        @JvmField var path: String? = null
        @JvmField var filter: FilterEffect? = null
    }
}
