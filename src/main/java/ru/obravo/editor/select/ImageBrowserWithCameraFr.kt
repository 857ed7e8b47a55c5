/*
 * Grid fragment of the image browser that adds two camera buttons and sends a taken photo to the
 * editor. It also stores the chosen folder in the app-wide event bus, so a later instance reopens
 * on that folder.
 */
package ru.obravo.editor.select

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import app.gallery.browser.ImageBrowserGridFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import ru.obravo.App
import ru.obravo.R
import utils.onClick

open class ImageBrowserWithCameraFr: ImageBrowserGridFragment() {
    override fun onPhotoTaken(file: File?) {
        getBrowserController()?.editImage(Uri.fromFile(file), false)
    }

    override fun getSelectedFolder(): String? {
        val eb = App.eventBus
        // A stored folder that is null or no longer in folders (indexOf returns -1) falls back to
        // the default choice from super.
        return eb.selectedFolder?.takeIf { folders.indexOf(it) != -1 } ?: super.getSelectedFolder()
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        super.onItemSelected(parent, view, position, id)
        // Saved after super has handled the selection, so folders.current() is the folder just
        // picked.
        App.eventBus.selectedFolder = folders.current()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the floating button and the camera icon start the same capture.
        view.findViewById<FloatingActionButton>(R.id.fab).onClick {
            getBrowserController()?.takePhoto()
        }
        view.findViewById<ImageView>(R.id.cameraBtn).onClick {
            getBrowserController()?.takePhoto()
        }
    }
}
