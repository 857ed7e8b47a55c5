/*
 * Describes how an indicator item is drawn: callbacks for selection, scroll state and offset, plus
 * a per-position item spec, width and rectangle.
 */
package app.indicator

import android.graphics.RectF
import app.style.ItemSpec

interface Drawer {

    fun onSelectionChanged(position: Int)

    fun onScrollStateChanged(position: Int)

    fun setOffset(offset: Float, position: Int)

    fun getItemSpec(position: Int): ItemSpec

    fun calculateRect(x: Float, y: Float): RectF

    fun getItemWidth(position: Int): Int
}
