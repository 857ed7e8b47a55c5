/*
 * Pan-and-zoom image view driven by one working matrix: pinches scale it around the fingers,
 * one-finger drags translate it, and apply clamps it when asked and installs it. fit resets it to
 * a centred cover fill on each frame-size or drawable change, dropping any pan or zoom.
 */
package ru.obravo.social.profile

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * Picture that can be moved and zoomed with the fingers, for CutProfileAvatarCover. bounds is the
 * picture's own size; rectInBounds is the part of the picture that the view shows, in the
 * picture's pixels.
 */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /** When true, the picture can't be moved so far that it leaves the view's middle. */
    var restrictTranslation = false

    private val imageMatrix0 = Matrix()
    private var lastX = 0f
    private var lastY = 0f
    /**
     * scaleFactor is the change since the last event, so steps compound (two 1.1 steps zoom
     * 1.21×); zoom has no lower or upper limit.
     */
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            imageMatrix0.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            apply()
            return true
        }
    })

    init {
        // MATRIX makes ImageView use the matrix that apply sets instead of computing its own
        // scaling.
        scaleType = ScaleType.MATRIX
    }

    val bounds: RectF
        get() = RectF(0f, 0f, (drawable?.intrinsicWidth ?: 0).toFloat(), (drawable?.intrinsicHeight ?: 0).toFloat())

    val rectInBounds: Rect
        get() {
            val inverse = Matrix()
            imageMatrix0.invert(inverse)
            val r = RectF(0f, 0f, width.toFloat(), height.toFloat())
            inverse.mapRect(r)
            // Edges are truncated, not rounded; with restrictTranslation off the rect can reach
            // past bounds, even into negative values.
            return Rect(r.left.toInt(), r.top.toInt(), r.right.toInt(), r.bottom.toInt())
        }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        if (changed) fit()
        return changed
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        fit()
    }

    /** Fills the view with the picture, centred: what the view shows lies inside the picture, so a cut fits. */
    private fun fit() {
        val b = bounds
        if (b.width() <= 0f || width == 0) return
        // The larger ratio makes the picture cover the view: 1000×500 in 400×400 gives max(0.4,
        // 0.8) = 0.8, an 800×400 picture shifted by (−200, 0).
        val s = Math.max(width / b.width(), height / b.height())
        imageMatrix0.setScale(s, s)
        imageMatrix0.postTranslate((width - b.width() * s) / 2f, (height - b.height() * s) / 2f)
        apply()
    }

    private fun apply() {
        if (restrictTranslation) {
            val r = RectF(bounds)
            imageMatrix0.mapRect(r)
            var dx = 0f
            var dy = 0f
            // Moves the picture back until it covers the view's centre point: a left edge at 250
            // in a 400-wide view gives dx = 200 − 250 = −50.
            if (r.left > width / 2f) dx = width / 2f - r.left
            if (r.right < width / 2f) dx = width / 2f - r.right
            if (r.top > height / 2f) dy = height / 2f - r.top
            if (r.bottom < height / 2f) dy = height / 2f - r.bottom
            imageMatrix0.postTranslate(dx, dy)
        }
        imageMatrix = imageMatrix0
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x; lastY = event.y
            }
            // No panning during a pinch or with several fingers down, so the two gestures don't
            // fight.
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                imageMatrix0.postTranslate(event.x - lastX, event.y - lastY)
                lastX = event.x; lastY = event.y
                apply()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // The finger left down becomes the anchor, so the next drag doesn't jump by the
                // gap between the fingers.
                val i = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(i); lastY = event.getY(i)
            }
        }
        return true
    }
}
