/*
 * Asks the server to restore the account for an email. The field is prefilled from the "email"
 * argument sent by AuthSignInFr. signIn blocks an empty email; on success a toast shows the
 * address and the screen closes.
 */
package ru.obravo.social.auth

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import social.auth.ui.BaseAuthFragment
import io.reactivex.Single as ResultStream
import ru.obravo.App
import ru.obravo.R
import ru.obravo.api.MiscApi

class AuthRestoreLoginFr : BaseAuthFragment() {

    override fun getLayoutId() = R.layout.fragment_auth_restore_login

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val email = requireView().findViewById<AutoCompleteTextView>(R.id.email)
        // Falls back to an empty field when no "email" argument was passed.
        email.setText(requireArguments().getString("email", ""))
    }

    /**
     * The email passed in is sent unchanged to restoreAccount.
     */
    override fun requestAuth(email: String): ResultStream<MiscApi.AuthResponce> =
            App.app.getUserApi().restoreAccount(email)

    override fun showAuthError(detailedResponce: MiscApi.AuthResponce) {
        super.showAuthError(detailedResponce)
        showToast(getString(R.string.restore_email_err))
    }

    override fun handleAuthResponse(response: MiscApi.AuthResponce) {
        // The cast throws if the fragment is hosted by any activity other than AuthActivity.
        val activity = this.activity as AuthActivity

        if (!response.isSucess) {
            showAuthError(response)
            return
        }

        // The email shown is read from the activity's view at this moment, not from the request.
        showToast(activity.getString(R.string.restor_success) + ' '
                + activity.findViewById<AutoCompleteTextView>(R.id.email).text)

        // Back returns to the previous screen, which for this fragment is the sign-in screen.
        this.activity?.onBackPressed()
    }

    override fun signIn() {
        if (requireView().findViewById<AutoCompleteTextView>(R.id.email).text.isEmpty()) {
            showToast(getString(R.string.empty_fields_err))
        } else {
            super.signIn()
        }
    }
}
