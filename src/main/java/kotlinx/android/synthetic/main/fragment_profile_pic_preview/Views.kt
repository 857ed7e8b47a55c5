// The views of R.layout.fragment_profile_pic_preview that CutProfileAvatarCover names (formerly Kotlin Android Extensions).
package kotlinx.android.synthetic.main.fragment_profile_pic_preview

import android.view.View
import androidx.fragment.app.Fragment
import ru.obravo.R
import ru.obravo.social.profile.CropImageView

val Fragment.pic: CropImageView get() = requireView().findViewById(R.id.pic)
val Fragment.mask: View get() = requireView().findViewById(R.id.mask)
val Fragment.doneBtn: View get() = requireView().findViewById(R.id.doneBtn)
