// Shrunk name of the app's small static helpers: g/F/j = debug log (as analytics.Analytics.log),
// h = a rectangle of the given aspect ratio fitted into and centred in another (libGDX Rectangle).
package a3

import analytics.Analytics
import com.badlogic.gdx.math.Rectangle

object h_2 {
    @JvmStatic fun g(message: String?) = Analytics.log(message)
    @JvmStatic fun F(message: String?) = Analytics.log(message)
    @JvmStatic fun j(message: String?) = Analytics.log(message)

    /** The largest rectangle of width/height [aspectRatio] inside [bounds], times [scale], centred. */
    @JvmStatic
    fun h(aspectRatio: Float, scale: Float, bounds: Rectangle): Rectangle {
        var width = bounds.width
        var height = width / aspectRatio
        if (height > bounds.height) {
            height = bounds.height
            width = height * aspectRatio
        }
        width *= scale
        height *= scale
        return Rectangle(bounds.x + (bounds.width - width) / 2f, bounds.y + (bounds.height - height) / 2f, width, height)
    }
}
