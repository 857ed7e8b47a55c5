package app.gallery.browser

import android.net.Uri
import java.io.File

/**
 * The activity that hosts an image browser: it asks for gallery access, takes photos and passes
 * the chosen picture on.
 */
interface ImageBrowserController {
    fun editImage(path: Uri, useAlt: Boolean)
    fun onImageSelected(path: Uri, useAlt: Boolean)
    fun takePhoto()
    fun requestGalleryAccess(pCallback: ImageBrowserListener?)
    fun setListener(listener: ImageBrowserListener?)

    /**
     * The browser fragment, told when access is granted and when a photo has been taken.
     */
    interface ImageBrowserListener {
        fun fillList()
        fun reload()
        fun loadFolders()
        fun onFileSelected(file: File)
        // A browser without a camera ignores photos.
        fun onPhotoTaken(file: File?) {}
    }
}
