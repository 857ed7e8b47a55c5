/*
 * Registers a new account from nickname, email and password. signIn requires all three fields
 * before the base request runs, and requestAuth sends them to manual_register. A failed response
 * is mapped to one specific toast by matching error keys, with a generic message as fallback.
 */
package ru.obravo.social.auth

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import social.auth.ui.BaseAuthFragment
import auth.SignUpEditorActionListener
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.Single as ResultStream
import ru.obravo.App
import ru.obravo.R
import ru.obravo.api.MiscApi

class AuthSignUpFr : BaseAuthFragment() {

    override fun getLayoutId() = R.layout.fragment_auth_sign_up_

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextInputEditText>(R.id.nickname).setOnEditorActionListener(SignUpEditorActionListener(this))
    }

    /**
     * manual_register takes its arguments as nickname, email, password, which differs from the
     * field order on screen.
     */
    override fun requestAuth(email: String): ResultStream<MiscApi.AuthResponce> = App.app.getUserApi()
            .manual_register(
                    requireView().findViewById<TextInputEditText>(R.id.nickname).text.toString(),
                    email,
                    requireView().findViewById<TextInputEditText>(R.id.password).text.toString()
            )

    override fun showAuthError(detailedResponce: MiscApi.AuthResponce) {
        super.showAuthError(detailedResponce)

        // The first matching key in this order wins. For example, errors holding both
        // "email_already_exists" and "short_nickname" show only the email-exists toast.
        val error = detailedResponce.errors
        if (error != null)
            when {
                error.contains("email_already_exists") -> {
                    showToast(getString(R.string.signup_err_email_exists))
                }
                error.contains("nickname_already_exists") -> {
                    showToast(getString(R.string.signup_err_nickname_exists))
                }
                error.contains("email_not_valid") -> {
                    showToast(getString(R.string.signup_err_email))
                }
                error.contains("short_nickname") -> {
                    showToast(getString(R.string.signup_err_nickname))
                }
                error.contains("password_shorter_than_4") -> {
                    showToast(getString(R.string.signup_err_password))
                }
                else -> {
                    // This covers a non-null errors value that holds none of the known keys.
                    showToast(getString(R.string.signup_err_other))
                }
            }
        else
            showToast(getString(R.string.signup_err_other))
    }

    override fun signIn() {
        val email = requireView().findViewById<AutoCompleteTextView>(R.id.email).text
        val pass = requireView().findViewById<TextInputEditText>(R.id.password).text
        val login = requireView().findViewById<TextInputEditText>(R.id.nickname).text

        // Each check short-circuits, so with an empty email the `!!` on the other two fields is
        // never reached.
        if (email.isEmpty() || pass!!.isEmpty() || login!!.isEmpty())
            showToast(getString(R.string.empty_fields_err))
        else super.signIn()
    }
}
