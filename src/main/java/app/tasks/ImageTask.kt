package app.tasks

import android.graphics.Bitmap

/**
 * A task on the opened picture. Kind 4: the picture is set up (its copy is the history's first
 * step, which the canvas loads by its path), so its decoded bitmap is let go.
 */
class ImageTask(val kind: Int, val source: Any?, val bitmap: Bitmap) : Runnable {
    override fun run() {
        if (kind == 4 && !bitmap.isRecycled) bitmap.recycle()
    }
}
