/*
 * Pairs an image id string with its Android Bitmap, both reassignable.
 */
package app.macros

import android.graphics.Bitmap

class BitmapEntry(id : String, bmp : Bitmap) {
    var imageId = id
    var bitmap : Bitmap

    init {
        bitmap = bmp
    }
}
