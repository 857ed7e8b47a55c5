/*
 * Decides whether the user sees the policy dialog before the main screen opens. requestConsentInfo
 * asks the consent SDK for the user's status and records whether the request location is in the
 * EEA or unknown in App.sessionActive. That result picks between showPolicyDialog and
 * openMainScreen. showPolicyDialog skips the dialog when the stored acceptance flag is set and
 * showing is not forced. Otherwise it builds a non-cancelable dialog from a layout, choosing texts
 * and checkbox visibility by region and wiring its controls to listener classes. openMainScreen is
 * an empty hook that subclasses fill in.
 */
package app.ui

import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import java.util.LinkedHashMap
import listeners.ActionClickListener
import ru.obravo.App
import ru.obravo.R
import ru.obravo.social.auth.AuthActivity
import ui.PermissionActivity
import utils.HtmlHelper

open class PolicyActivity : PermissionActivity() {

    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object {

        // Used as the shared preferences mode; 0 is Context.MODE_PRIVATE.
        const val DEFAULT_FLAG = 0

        @SuppressLint("InflateParams")
        @JvmStatic
        fun showPolicyDialog(activity: PolicyActivity, forceShow: Boolean, isEU: Boolean) {
            val prefs = activity.getSharedPreferences("auxiliary", DEFAULT_FLAG)
            val currentLicense = prefs.getBoolean("license_accepted2", false)
            // Example: accepted earlier and forceShow false goes straight to the main screen; with
            // forceShow true the dialog is shown again despite the stored acceptance.
            if (currentLicense && !forceShow) {
                // do not show eula
                prefs.getInt("age", -1)
                activity.openMainScreen()
            } else {
                // show eula
                if (isEU) {
                    // Only EU users get the size of the consent SDK's ad provider list logged.
                    Analytics.log("" + ConsentInformation.getInstance(activity)
                        .getAdProviders().size)
                }

                val inflater = activity.layoutInflater
                // Inflated with a null parent because the AlertDialog supplies the container,
                // hence the InflateParams suppression.
                val v: View = inflater.inflate(R.layout.policy_window_v2, null)
                val advView: TextView = v.findViewById<TextView>(R.id.advPolicyComment)
                val textView: TextView = v.findViewById<TextView>(R.id.policy2)
                val checkBox: CheckBox = v.findViewById<CheckBox>(R.id.checkBox)
                // The checkbox listener receives both text views, the activity and the region
                // flag.
                checkBox.setOnCheckedChangeListener(PolicyTextListener(advView, activity, textView, isEU))

                v.findViewById<View>(R.id.policyContainer)
                    .setOnClickListener(ActionClickListener(1, activity))


                // API 24 and later go through HtmlHelper; older releases use the single-argument
                // Html.fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    advView.setText(
                        HtmlHelper.fromHtml(activity.resources.getString(R.string.policy_accept)))
                    if (isEU) {
                        textView.setText(HtmlHelper.fromHtml(activity.resources.getString(R.string.policy_main_text_eu)))
                    } else {
                        textView.setText(HtmlHelper.fromHtml(activity.resources.getString(R.string.policy_main_text)))
                    }
                } else {
                    advView.setText(Html.fromHtml(activity.resources.getString(R.string.policy_accept)))
                    if (isEU) {
                        textView.setText(Html.fromHtml(activity.resources.getString(R.string.policy_main_text_eu)))
                    } else {
                        textView.setText(Html.fromHtml(activity.resources.getString(R.string.policy_main_text)))
                    }
                }

                // 0 and 8 are View.VISIBLE and View.GONE, so the checkbox is shown only to EU
                // users.
                checkBox.setVisibility(if (isEU) 0 else 8)

                val transaction: AlertDialog.Builder = AlertDialog.Builder(activity)
                // Not cancelable, so back presses and outside taps do not dismiss it; key events
                // still reach the listener set on the dialog below.
                transaction.setCancelable(false)
                transaction.setView(v)
                transaction.setOnCancelListener(FinishOnCancelListener(activity))
                val adDialog2: AlertDialog = transaction.create()
                adDialog2.setOnKeyListener(FinishOnBackKeyListener(activity))
                val checkBoxAgain = v.findViewById<CheckBox>(R.id.checkBox)
                // The OK button gets the dialog, the prefs store, the region flag and the
                // checkbox.
                v.findViewById<View>(R.id.dialog_ok)
                    .setOnClickListener(
                        ConsentAcceptListener(
                            activity,
                            adDialog2,
                            prefs,
                            isEU,
                            checkBoxAgain
                        )
                    )


                adDialog2.show()
            }
        }
    }

    /**
     * Shows R.string.nogalleryperm as a long toast; final so subclasses cannot change it.
     */
    final override fun onReady() {
        Toast.makeText(this, R.string.nogalleryperm, Toast.LENGTH_LONG).show()
    }

    fun requestConsentInfo() {
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(
            arrayOf("pub-0000000000000000"),
            object : ConsentInfoUpdateListener {
                override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                    App.sessionId
                    // User's consent status successfully updated.
                    val isEeaOrUnknown: Boolean = ConsentInformation.getInstance(this@PolicyActivity).isRequestLocationInEeaOrUnknown()
                    App.sessionActive = isEeaOrUnknown
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        showPolicyDialog(this@PolicyActivity, isEeaOrUnknown, isEeaOrUnknown)
                    } else {
                        // Any known consent status opens the main screen without checking the
                        // stored acceptance flag.
                        val prefs = getSharedPreferences("auxiliary", 0)
                        prefs.getInt("age", -1)
                        openMainScreen()
                    }
                }

                override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                    // User's consent status failed to update.
                    try {
                        App.sessionId
                        // If the lookup throws, App.sessionActive keeps its earlier value, and
                        // that value then chooses the EU or non-EU dialog.
                        App.sessionActive =
                            ConsentInformation.getInstance(this@PolicyActivity).isRequestLocationInEeaOrUnknown()
                    } catch (e: Exception) {
                        // keep the previous flag
                    }
                    // Not forced, so a stored acceptance still leads straight to the main screen
                    // after a failed update.
                    showPolicyDialog(
                        this@PolicyActivity,
                        false,
                        App.sessionActive
                    )
                }

            })
    }

    open fun openMainScreen() {}

    open fun showConnectionError(e: Throwable?) {
        Toast.makeText(this, R.string.connection_problem, Toast.LENGTH_SHORT).show()
    }

    open fun startAuthActivity() {
        // 0x504 (1284) is the request code that comes back with the result from AuthActivity.
        startActivityForResult(Intent(this, AuthActivity::class.java), 0x504)
    }

}
