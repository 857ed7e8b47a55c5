/*
 * Wraps a drawable and draws it with one uniform scale applied to the canvas, forwarding alpha,
 * color filter, opacity and animation control to it. Intrinsic sizes are the child's sizes scaled
 * and rounded, with -1 meaning no intrinsic size.
 */
package ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import kotlin.math.roundToInt

class ScaledDrawable(val child: Drawable, scale: Float) : Drawable(), Animatable {

    val scaleX: Float = scale
    val scaleY: Float = scale

    override fun draw(canvas: Canvas) {
        // Restoring to this save count in finally keeps the scale from leaking into later drawing,
        // even if child.draw throws.
        val save = canvas.save()
        try {
            canvas.scale(scaleX, scaleY)
            child.draw(canvas)
        } finally {
            canvas.restoreToCount(save)
        }

    }

    override fun setAlpha(alpha: Int) {
        child.setAlpha(alpha)
    }

    override fun setColorFilter(color: ColorFilter?) {
        child.setColorFilter(color)
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return child.opacity
    }

    override fun getIntrinsicWidth(): Int {
        // Example: width 25 at scale 1.5 gives 37.5, which roundToInt turns into 38.
        return if (child.intrinsicWidth == -1) {
            -1
        } else (child.intrinsicWidth * scaleX).roundToInt()
    }

    override fun getIntrinsicHeight(): Int {
        return if (child.intrinsicHeight == -1) {
            -1
        } else (child.intrinsicHeight * scaleY).roundToInt()
    }

    override fun isRunning(): Boolean {
        // A non-animatable child always reports not running, and start and stop do nothing for it.
        return child is Animatable && (child as Animatable).isRunning
    }

    override fun start() {
        if (child is Animatable) {
            (child as Animatable).start()
        }
    }

    override fun stop() {
        if (child is Animatable) {
            (child as Animatable).stop()
        }
    }
}
