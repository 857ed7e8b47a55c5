/*
 * Signs in with email and password. signIn refuses to send the request while either field is
 * empty. The password's editor action is wired to SignInEditorActionListener, and the "forgot
 * password" link carries the typed email to the restore screen. A failed response gets the base
 * handling plus a generic sign-in toast.
 */
package ru.obravo.social.auth

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.navigation.Navigation
import social.auth.ui.BaseAuthFragment
import auth.SignInEditorActionListener
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.Single as ResultStream
import ru.obravo.App
import ru.obravo.R
import ru.obravo.api.MiscApi
import views.ViewClickBinder

class AuthSignInFr : BaseAuthFragment() {

    override fun getLayoutId() = R.layout.fragment_auth_sign_in_

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val forgetPass = requireView().findViewById<TextView>(R.id.forgetPass)
        // The email typed so far goes on to the restore screen.
        val email = requireView().findViewById<AutoCompleteTextView>(R.id.email)
        ViewClickBinder.onClick(forgetPass) {
            // AuthRestoreLoginFr reads the "email" key back to prefill its field.
            Navigation.findNavController(it).navigate(R.id.toRestoreLogin, Bundle(1).apply { putString("email", email.text.toString()) })
        }

        // Wiring the action to the password field ties submit-from-keyboard to the last input.
        requireView().findViewById<TextInputEditText>(R.id.password).setOnEditorActionListener(SignInEditorActionListener(this))
    }

    /**
     * The password is read from the view when the request is built, so it is never stored in the
     * fragment.
     */
    override fun requestAuth(email: String): ResultStream<MiscApi.AuthResponce> =
            App.app.getUserApi().manual_auth(email, requireView().findViewById<TextInputEditText>(R.id.password).text.toString())

    override fun showAuthError(detailedResponce: MiscApi.AuthResponce) {
        super.showAuthError(detailedResponce)
        showToast(getString(R.string.sign_err))
    }

    override fun signIn() {
        // The `!!` follows from TextInputEditText.text being nullable in Kotlin; a null value
        // throws here.
        if (requireView().findViewById<AutoCompleteTextView>(R.id.email).text.isEmpty()
                || requireView().findViewById<TextInputEditText>(R.id.password).text!!.isEmpty()) {
            showToast(getString(R.string.empty_fields_err))
        } else {
            super.signIn()
        }
    }
}
