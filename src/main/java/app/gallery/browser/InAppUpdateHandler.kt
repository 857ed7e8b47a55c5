package app.gallery.browser

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import ru.obravo.editor.select.ImageBrowserActivity

class InAppUpdateHandler(val activity: ImageBrowserActivity) : (AppUpdateInfo) -> Unit {
    override fun invoke(it: AppUpdateInfo) {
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
