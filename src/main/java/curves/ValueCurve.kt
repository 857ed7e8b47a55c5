package curves

import ru.obravo.editor.core.data.converters.RangeConverter

/** A slider's curve: maps the position 0..100 linearly onto from..to (as RangeConverter does). */
open class ValueCurve(from: Float, to: Float) : RangeConverter(from, to) {
    open fun valueAt(position: Int): Float = compileValue(position)
}

/** A colour's curves, one per channel; read as one curve it follows the red channel. */
class ColorCurve(@JvmField val red: ValueCurve, @JvmField val green: ValueCurve, @JvmField val blue: ValueCurve) :
    ValueCurve(0f, 1f) {
    override fun valueAt(position: Int): Float = red.valueAt(position)
}
