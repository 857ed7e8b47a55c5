/*
 * Gallery grid for picking an avatar or cover image. The isAvatar flag from the arguments and the
 * URI of the chosen or photographed image are passed to the cut screen. The folder last picked is
 * kept in the "settings" preferences and reused. When the cut screen sends "PICTURE_READY", this
 * screen pops itself as well.
 */
package ru.obravo.social.profile

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.navigation.fragment.NavHostFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import kotlinx.android.synthetic.main.fragment_pick_profile_picture.*
import n5.click
import ru.obravo.R
import app.gallery.browser.ImageBrowserGridFragment
import java.io.File

class PickProfilePictureFr: ImageBrowserGridFragment() {
    override val layoutRes = R.layout.fragment_pick_profile_picture
    private var isAvatar = false

    // The last folder picked is reused while it is still present
    override fun getSelectedFolder(): String? =
        pickProfileFolder?.takeIf { folders.indexOf(it) != -1 } ?: super.getSelectedFolder()

    /**
     * Reads and writes the preferences on every access, so it needs an attached context.
     */
    private var pickProfileFolder: String?
        get() = requireContext().getSharedPreferences("settings", 0).getString("pickProfileFolder", null)
        set(value) = requireContext().getSharedPreferences("settings", 0).edit().putString("pickProfileFolder", value).apply()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isAvatar = it.getBoolean("isAvatar")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The base's onViewCreated has already registered with the browser (gallery access, then the folders).

        goToCameraBtn.click {
            getBrowserController()?.takePhoto()
        }

        // Runs after the cut screen has navigated up, taking the user back past this grid too.
        setFragmentResultListener("PICTURE_READY") { key, bundle ->
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    override fun openImage(uri: Uri) {
        // CutProfileAvatarCover.onCreate reads both keys.
        NavHostFragment.findNavController(this).navigate(R.id.toCutProfilePic, bundleOf("isAvatar" to isAvatar, "IMG_URI2" to uri.toString()), null)
    }

    override fun onPhotoTaken(pic: File?) {
        openImage(Uri.fromFile(pic))
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        super.onItemSelected(parent, view, position, id)
        // Saved after the base has handled the selection.
        pickProfileFolder = folders.current()
    }
}
