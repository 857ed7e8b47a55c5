package auth

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import ru.obravo.social.auth.AuthActivity
import utils.pause

/**
 * A touch on the sign-in screens hides the keyboard; the touch goes on to the views.
 */
class NavTouchListener(private val activity: AuthActivity) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        activity.pause()
        return false
    }
}
