/*
 * Draws an indicator item as the shape's rectangle centered at (x, y), with its edges stretched by
 * the stored scroll offset; one RectF is reused and returned by every call, and position is
 * ignored.
 */
package app.indicator

import android.graphics.RectF
import app.style.IndicatorStyle

class ScaleDrawer(private val styleParams: IndicatorStyle) : Drawer {

    private val rect = RectF()
    private var offset = 0F
    /**
     * Read once when the drawer is constructed, while shape and itemWidth are read on each call.
     */
    private val radius = styleParams.radius

    override fun onSelectionChanged(position: Int) = Unit

    override fun onScrollStateChanged(position: Int) = Unit

    override fun setOffset(offset: Float, position: Int) {
        this.offset = offset
    }

    override fun getItemSpec(position: Int) = styleParams.shape.itemSpec

    /**
     * Example with radius 10: offset 0.25 gives rR 5 and rL 0; offset 0.75 gives rR 10 (capped)
     * and rL 5; offset 1 gives both 10, a full shift.
     */
    override fun calculateRect(x: Float, y: Float): RectF {
        // Right edge grows during the first half, left edge moves during the second half
        val rR = (offset * radius * 2F).coerceAtMost(radius)

        rect.top = y - styleParams.shape.height / 2F
        rect.right = rR + x + styleParams.shape.width / 2F
        rect.bottom = y + styleParams.shape.height / 2F

        val rL = ((offset - 0.5F) * radius * 2F).coerceAtLeast(0F)

        rect.left = x + rL - styleParams.shape.width / 2F

        return rect
    }

    override fun getItemWidth(position: Int) = styleParams.itemWidth
}
