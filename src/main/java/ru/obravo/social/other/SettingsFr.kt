/*
 * Settings screen that, once its view exists, binds each row of the layout to an action: profile
 * editing, policy and terms pages, contact, logout, ad consent and account deletion. Loading of
 * the screen's data runs through RxCalls on the shared disposables, both here in onViewCreated and
 * again whenever subscribeUser is called. Rows found with ?. may be missing from the layout, while
 * the others must exist.
 */
package ru.obravo.social.other

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ui.RxCalls
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import io.reactivex.Single
import profile.ProfileSettings
import ru.obravo.App
import ru.obravo.R
import ru.obravo.other.ContactUsActivity
import ru.obravo.other.WebActivity
import ru.obravo.social.MainActivity
import ru.obravo.social.profile.EditProfileActivity
import app.ui.BaseActivity
import n5.click
import subscriptions.ConsentListener
import subscriptions.DeleteAccountClickListener
import subscriptions.SettingsAvatarBinder as SettingsSuccessConsumer
import java.net.MalformedURLException
import java.net.URL

/**
 * Окно настроек
 */
open class SettingsFr : BaseActivity(), ProfileSettings {
	/**
	 * Keeps the form built in the ad click handler referenced after load() is called, and stays
	 * null until that row is first clicked.
	 */
	var consentForm: ConsentForm? = null

	override fun getLayoutId() = R.layout.fragment_settings

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		disposables.let {
			// A callable built from this screen runs through RxCalls, and its result goes to
			// SettingsSuccessConsumer, which is registered on disposables so clearing them cancels
			// the call.
			RxCalls.call(it, Single.fromCallable(SettingsAvatarBinder(this)), SettingsSuccessConsumer(this))
		}

		requireView().findViewById<ConstraintLayout>(R.id.editvisually).click {
			// The cast requires the host to be MainActivity, and the edit result goes back to that
			// host under its refreshRequestCode rather than to this screen.
			val activity = getActivity() as MainActivity
			activity.startActivityForResult(
				Intent(
					activity,
					EditProfileActivity::class.java
				), activity.refreshRequestCode
			)
		}
		requireView().findViewById<TextView>(R.id.privacy_policy).click {
			startActivity(Intent(activity, WebActivity::class.java).apply {
				// The extra carries the string resource id as an Int, not the URL text itself.
				putExtra("url", R.string.privacy_url)
			})
		}
		requireView().findViewById<TextView>(R.id.terms_of_use).click {
			startActivity(Intent(activity, WebActivity::class.java).apply {
				putExtra("url", R.string.eula_url)
			})
		}

		requireView().findViewById<TextView>(R.id.logoutTF)?.click {
			// The result of the logout request is ignored, and the session is cleared at once
			// without waiting for the request to finish.
			RxCalls.call(disposables, getApp().getUserApi().logout(), {})
			App.Session.clearSession()
		}

		requireView().findViewById<TextView>(R.id.ad)?.click {
				var url: URL
				try {
					url = URL(resources.getString(R.string.privacy_url))
				} catch (e: MalformedURLException) {
					e.printStackTrace()
					// If the policy URL cannot be parsed, the click only prints the stack trace
					// and stops there.
					return@click
				}

				// Create a ConsentForm here by using ConsentForm.Builder.
				val builder = ConsentForm.Builder(context, url)
				val listener: ConsentFormListener = ConsentListener(this)
				builder.withListener(listener)
				builder.withPersonalizedAdsOption()
				builder.withNonPersonalizedAdsOption()

				consentForm = builder.build()
				consentForm!!.load()
		}
		requireView().findViewById<TextView>(R.id.ad)?.run {
			// This visibility is set only once, when the view is created, so it shows the session
			// state at that moment.
			visibility = if (App.sessionActive) View.VISIBLE else View.GONE
		}

		requireView().findViewById<TextView>(R.id.contactUsBtn).click {
			startActivity(Intent(activity, ContactUsActivity::class.java))
		}

		requireView().findViewById<TextView>(R.id.deleteAccountTf)?.click {
			AlertDialog
				.Builder(requireContext())
				.setTitle(R.string.dialog_delete_account_title)
				.setMessage(R.string.dialog_delete_account_text)
				.setNegativeButton(R.string.dialog_delete_account_no, CancelClickListener())
				.setPositiveButton(R.string.dialog_delete_account_yes, DeleteAccountClickListener(this))
				.setNeutralButton(R.string.dialog_delete_account_skip, SkipClickListener())
				.create().show()
		}
	}

	override fun subscribeUser() {
		RxCalls.call(disposables, Single.fromCallable(SettingsAvatarBinder(this)), SettingsSuccessConsumer(this))
	}

	companion object {
		const val DEFAULT_VALUE = 0
	}
}
