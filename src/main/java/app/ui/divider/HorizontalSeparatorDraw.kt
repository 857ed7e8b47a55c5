package app.ui.divider

import android.graphics.Canvas

class HorizontalSeparatorDraw(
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
        // position is the bottom edge; the separator is separatorSize tall above it and spans the
        // width inside the horizontal padding.
        drawSeparator(
            lineSeparatorDrawable,
            canvas,
            paddingLeft,
            position - separatorSize,
            width - paddingRight,
            position
        )
    }
}
