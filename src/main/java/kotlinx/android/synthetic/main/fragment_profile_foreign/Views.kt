// The views of R.layout.fragment_profile_foreign that ForeignProfileFr names (formerly Kotlin Android Extensions).
package kotlinx.android.synthetic.main.fragment_profile_foreign

import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import ru.obravo.R

val Fragment.settingsBtn: ImageView get() = requireView().findViewById(R.id.settingsBtn)
val Fragment.profile_btn: Button get() = requireView().findViewById(R.id.profile_btn)
