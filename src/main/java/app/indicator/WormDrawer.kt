/*
 * Draws an indicator item as the shape's rectangle centered at (x, y), shifted by the stored
 * scroll offset; one RectF is reused and returned by every call, and position is ignored.
 */
package app.indicator

import android.graphics.RectF
import app.style.IndicatorStyle

class WormDrawer(private val styleParams: IndicatorStyle) : Drawer {

    private val rect = RectF()
    private var offset = 0F
    private val radius = styleParams.radius


    override fun onSelectionChanged(position: Int) = Unit

    override fun onScrollStateChanged(position: Int) = Unit

    override fun setOffset(offset: Float, position: Int) {
        this.offset = offset
    }

    override fun getItemSpec(position: Int) = styleParams.shape.itemSpec

    /**
     * For offsets from 0 to 1 both terms equal offset times radius, so the rectangle moves without
     * resizing: with radius 10, offset 0.5 shifts it by 5. At offset 1.5, rL is 15 but rR caps at
     * 10, so the rectangle narrows by 5.
     */
    override fun calculateRect(x: Float, y: Float): RectF {
        // Left edge follows the offset, right edge is capped at the full radius
        val rL = (radius * offset).coerceAtLeast(0F)
        val rR = (offset * radius).coerceAtMost(radius)

        rect.left = rL + x - styleParams.shape.width / 2F
        rect.top = y - styleParams.shape.height / 2F
        rect.right = x + rR + styleParams.shape.width / 2F
        rect.bottom = y + styleParams.shape.height / 2F

        return rect
    }

    override fun getItemWidth(position: Int) = styleParams.itemWidth
}
