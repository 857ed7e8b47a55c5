package app.ui.divider

import android.graphics.Canvas

class VerticalSeparatorDraw(
    /**
     * View that provides the separator drawable, size and bounds
     */
    private val owner: SeparatorItemDecoration,
    /**
     * Canvas on which drawing occurs
     */
    private val canvas: Canvas
) : (Int) -> Unit {
    /**
     * Function which draw a separator
     */
    override fun invoke(position: Int) = owner.run a@ {
        // position is the right edge; the separator is separatorSize wide left of it and spans the
        // height inside the vertical padding.
        drawSeparator(
            lineSeparatorDrawable,
            canvas,
            position - separatorSize,
            paddingTop,
            position,
            height - paddingBottom
        )
    }
}
