/*
 * Hosts the image browser and routes picked or captured images to the editor. When a listener is
 * set, the activity asks for permission to read images. On a grant, the listener fills its list
 * and an in-app update check starts. A chosen image becomes a new "EDIT_PICTURE" intent that
 * carries the element extras this activity was started with. A camera capture is written to a
 * fixed file under filesDir/camera through a FileProvider URI, and request code 124 brings it back
 * to the stored callback. updateManager is created in onCreate, before the permission result can
 * use it.
 */
package ru.obravo.editor.select

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import app.gallery.browser.ImageBrowserController
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission as PermissionRequestContract
import java.io.File
import ru.obravo.R
import app.ui.PolicyActivity
import app.gallery.browser.InAppUpdateHandler

open class ImageBrowserActivity : PolicyActivity(), ImageBrowserController {
    /**
     * Set by requestGalleryAccess and kept afterwards; while it is null, fillList and onPhotoTaken
     * are skipped.
     */
    private var callback : ImageBrowserController.ImageBrowserListener? = null
    /**
     * Open so a subclass can supply another layout; onCreate passes it to setContentView.
     */
    open val layoutId = R.layout.activity_imagebrowser
    /**
     * A constant name, so each capture overwrites the same file, and onActivityResult rebuilds the
     * same path to find it.
     */
    val imageFileName = "IMG_.jpg"
    /**
     * The callback is kept after the result: onActivityResult hands it the photo taken. fillList
     * runs only when granted is true.
     */
    private val permissionLauncher = registerForActivityResult(PermissionRequestContract()) { granted ->
            if (granted == true) {
                callback?.fillList()
                // The update info is handed to an InAppUpdateHandler bound to this activity, and
                // this happens only after a grant.
                updateManager.appUpdateInfo.addOnSuccessListener(InAppUpdateHandler(this)::invoke)
            }
        }
    override fun editImage(path:Uri, useAlt: Boolean) : Unit {
        // The editor gets the element id, type and picture from the intent that opened this
        // activity, so it works on the same element.
        val intent = Intent("EDIT_PICTURE")
        intent.putExtra("R_ELEMENT_ID",this.intent.getLongExtra("R_ELEMENT_ID", -1L)) // -1L is default value.
        intent.putExtra("R_ELEMENT_TYPEQ",this.intent.getIntExtra("R_ELEMENT_TYPEQ", -1)) // -1 is default value.
        intent.putExtra("R_ELEMENT_PIC",this.intent.getStringExtra("R_ELEMENT_PIC"))
        // Only one of the two keys carries the URI, so the editor can tell which slot the image is
        // for.
        if(useAlt)
            intent.putExtra("IMG_URI2", path)
        else
            intent.putExtra("IMG_URI", path)
        intent.putExtra("FORCED_EFFECT", this.intent.getLongExtra("FORCED_EFFECT", -1L)) // -1L is default value.
        startActivity(intent)
    }

    override fun onImageSelected(path: Uri, useAlt: Boolean) = editImage(path, useAlt)

    // The fragment registers itself when its view is made; that asks for gallery access.
    override fun setListener(listener: ImageBrowserController.ImageBrowserListener?) = requestGalleryAccess(listener)

    override fun takePhoto() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            val path = File(filesDir, "camera")
            // mkdirs returns false for a directory that already exists, so capture stops only when
            // the directory is missing and cannot be made.
            if (!path.mkdirs() && !path.exists()) {
                return;
            }

            //Удаляем все файлы в папке собственного хранилища приложения
            val fileArray : Array<File> = path.listFiles()
            for (deletefile in fileArray) {
                deletefile.delete()
            }

            val file = File(path, imageFileName)
            // getUriForFile maps the file to a content URI under this authority, and the camera
            // app writes the picture through that URI.
            val uri = FileProvider.getUriForFile(this, "ru.obravo.fileprovider", file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Without the write grant, the camera app could not store the picture at the URI.
            takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(takePictureIntent, 124);
        } else {
            Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
        }
    }

    override fun requestGalleryAccess(pCallback: ImageBrowserController.ImageBrowserListener?) {
        callback = pCallback
        var permission = "android.permission.READ_EXTERNAL_STORAGE"
        // From API 33, image access is requested as READ_MEDIA_IMAGES; older versions ask for
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 33) {
            permission = "android.permission.READ_MEDIA_IMAGES"
        }
        permissionLauncher.launch(permission)
    }

    override fun openMainScreen() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)

        updateManager = AppUpdateManagerFactory.create(applicationContext)
        requestConsentInfo()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * For example, code 124 with RESULT_OK goes to the callback, code 790 with RESULT_CANCELED
     * shows a toast and returns without calling super, and a cancelled 124 falls through to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 124: photo taken by the camera app
        if (requestCode == 124 && resultCode == RESULT_OK) {
            val path = File(filesDir, "camera")
            val filePath = File(path, imageFileName)
            callback?.onPhotoTaken(filePath);
        } else {
            // 790: in-app update flow that did not complete
            if (requestCode == 790) {
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, "Please try update via Google Play", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Replaces the default back transition with the slide animations.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out_100)
    }

    /**
     * Read in the permission callback, so it has to be assigned in onCreate first.
     */
    lateinit var updateManager: AppUpdateManager
}
