package ru.obravo.editor.data

import com.badlogic.gdx.math.Vector3

/**
 * What a tool control sends to its artist: the event type, a code (a mode such as 101 draw or 201
 * free, or the index of an exposure parameter) and a value. The types follow the order of
 * Actions.Type shifted by two (8 mode, 9 sp, 11 power, 12 tone, 13 lighten, 15 eclipse, 16 palette,
 * 17 colour), and go on past it for the newer tools (20 colour vector, 21 to 40 the face points).
 */
open class EditorEvent @JvmOverloads constructor(
    @JvmField var type: Int,
    @JvmField var code: Int = -1,
    @JvmField var value: Float = 0f,
) {
    /** A crop ratio: a mode event (8) carrying only its value, as the crop presets send it. */
    constructor(value: Float) : this(8, -1, value)

    constructor(type: Int, value: Float) : this(type, -1, value)

    @JvmField var vectorValue: Vector3? = null

    fun copy(): EditorEvent = EditorEvent(type, code, value).also { copy ->
        copy.vectorValue = vectorValue?.let { Vector3(it) }
    }
}
