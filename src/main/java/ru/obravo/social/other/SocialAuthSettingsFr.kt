/*
 * Settings variant with its own layout that keeps every row binding from the parent and then binds
 * the profile row again. The second binding starts the host UtilityActivity2's auth flow instead
 * of profile editing.
 */
package ru.obravo.social.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import ru.obravo.R
import ru.obravo.utills.UtilityActivity2
import n5.click

class SocialAuthSettingsFr : SettingsFr() {
	override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?) =
		inflater.inflate(R.layout.fragment_social_auth_settings, group, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// This runs after super.onViewCreated, so this binding is the later of the two on the same
		// row.
		requireView().findViewById<ConstraintLayout>(R.id.editvisually).click {
			(activity as UtilityActivity2).startAuthActivity()
		}
	}
}
