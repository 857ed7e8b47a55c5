package base

import app.prefetch.appFromActivity
import io.reactivex.functions.Action
import ru.obravo.social.MainActivity

/**
 * Runs off the main thread when the session is lost: the back-stack trace of the signed-in user's
 * screens is dropped, as the start does.
 */
class AuthErrorHandler(private val activity: MainActivity) : Action {
    override fun run() {
        activity.appFromActivity().db.backstack().dropTraceTable()
    }
}
