/*
 * Dialog click handler that requests account deletion, clears the session on success, and shows a
 * server error toast otherwise.
 */
package subscriptions

import android.content.DialogInterface
import android.os.Handler
import ui.RxCalls
import app.actions.AccountDeleteTask
import ru.obravo.social.other.SettingsFr

class DeleteAccountClickListener(
    private val settings: SettingsFr
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        with(settings) {
            RxCalls.call(disposables, getApp().getUserApi().deleteAccount(), { AppResetAction() }, ServerErrorToast(settings))
            // Runs 3000 ms later, whatever the outcome of the request.
            Handler().postDelayed(AccountDeleteTask(1, settings), 3000)
        }
    }
}
