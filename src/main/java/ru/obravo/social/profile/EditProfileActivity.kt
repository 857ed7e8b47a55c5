/*
 * Hosts profile editing and holds the avatar and cover bitmaps that CutProfileAvatarCover stores
 * after a cut. A selected image is only logged here.
 */
package ru.obravo.social.profile

import analytics.Analytics
import android.graphics.Bitmap
import android.net.Uri
import ru.obravo.R
import ru.obravo.editor.select.ImageBrowserActivity

class EditProfileActivity : ImageBrowserActivity() {

    override val layoutId: Int = R.layout.activity_edit_profile
    var avatarBitmap: Bitmap? = null
    var coverBitmap: Bitmap? = null

    override fun onImageSelected(path: Uri, isVideo: Boolean) {
        Analytics.log("EditProfileActivity onImageSelected")
    }
}
