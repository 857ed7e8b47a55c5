// The views of R.layout.fragment_pick_profile_picture that PickProfilePictureFr names (formerly Kotlin Android Extensions).
package kotlinx.android.synthetic.main.fragment_pick_profile_picture

import android.view.View
import androidx.fragment.app.Fragment
import ru.obravo.R

val Fragment.goToCameraBtn: View get() = requireView().findViewById(R.id.goToCameraBtn)
