package app.picture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** The picture that the editor opens: its JPEG copy, decoded when this is made (off the main thread). */
class FileImageSource(@JvmField val file: File) {
    @JvmField val bitmap: Bitmap? = BitmapFactory.decodeFile(file.path)
}
