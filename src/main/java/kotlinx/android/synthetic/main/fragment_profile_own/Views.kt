// The views of R.layout.fragment_profile_own that OwnProfileFr names (formerly Kotlin Android Extensions).
package kotlinx.android.synthetic.main.fragment_profile_own

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import ru.obravo.R

val Fragment.settingsBtn: ImageView get() = requireView().findViewById(R.id.settingsBtn)
val Fragment.profile_btn: View get() = requireView().findViewById(R.id.profile_btn)
