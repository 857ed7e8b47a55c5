package app.gallery.browser

import com.google.android.play.core.appupdate.AppUpdateInfo as a_2
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import ru.obravo.editor.select.ImageBrowserActivity

class InAppUpdateHandler(val activity: ImageBrowserActivity) : (a_2) -> Unit {
    override fun invoke(it: a_2) {
        // The update starts only when an update is available (2) and the immediate flow is
        // allowed; otherwise nothing happens.
        if (it.updateAvailability() == 2 &&
            it.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
        ) {
            // 790 is the request code that ImageBrowserActivity.onActivityResult checks.
            activity.updateManager?.startUpdateFlowForResult(it, AppUpdateType.IMMEDIATE, activity, 790)
        }
    }
}
