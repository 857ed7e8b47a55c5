/*
 * Builds the first auth screen. The sign-in and sign-up buttons navigate by nav action, and the
 * policy and terms links open WebActivity. The VK button is shown only when the device locale's
 * country matches an entry of R.array.sng.
 */
package ru.obravo.social.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import ru.obravo.R
import ru.obravo.other.WebActivity
import views.ViewClickBinder
import java.util.Locale

class AuthMainFr : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auth_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val signIn = view.findViewById<View>(R.id.signin)
        // The listeners resolve the NavController from the clicked view, so the actions must exist
        // in the host's navigation graph.
        signIn.setOnClickListener(Navigation.createNavigateOnClickListener(R.id.toSignIn))

        val signUp = view.findViewById<View>(R.id.signUp)
        signUp.setOnClickListener(Navigation.createNavigateOnClickListener(R.id.toSignUp))

        ViewClickBinder.onClick(view.findViewById<TextView>(R.id.privacy_policy)) {
            Intent(activity, WebActivity::class.java)
                .apply {
                    putExtra("url", R.string.privacy_url)
                    startActivity(this)
                }
        }

        ViewClickBinder.onClick(view.findViewById<TextView>(R.id.terms_of_use)) {
            Intent(activity, WebActivity::class.java)
                .apply {
                    putExtra("url", R.string.eula_url)
                    startActivity(this)
                }
        }

        // the VK button is shown only for countries listed in R.array.sng
        val s = Locale.getDefault().isO3Country.toString()
        val isFromSNG = resources.getStringArray(R.array.sng).any { s.contains(it) }
        view.findViewById<ImageView>(R.id.vk).visibility = if (isFromSNG) View.VISIBLE else View.GONE
    }
}
