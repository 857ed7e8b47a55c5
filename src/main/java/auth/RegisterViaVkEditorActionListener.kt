package auth

import android.view.KeyEvent
import android.widget.TextView
import ru.obravo.social.auth.RegisterViaVkFr

/**
 * The keyboard's action key on the last field sends the form.
 */
class RegisterViaVkEditorActionListener(private val fragment: RegisterViaVkFr) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (event == null || event.action == KeyEvent.ACTION_DOWN) fragment.signIn()
        return true
    }
}
