package auth

import android.view.KeyEvent
import android.widget.TextView
import ru.obravo.social.auth.AuthSignUpFr

/**
 * The keyboard's action key on the last field sends the form.
 */
class SignUpEditorActionListener(private val fragment: AuthSignUpFr) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action != KeyEvent.ACTION_DOWN) return true
        fragment.signIn()
        return true
    }
}
