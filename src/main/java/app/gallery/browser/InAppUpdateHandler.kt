package app.gallery.browser

import com.google.android.play.core.appupdate.a_2
import com.google.android.play.core.appupdate.c_2
import ru.obravo.editor.select.ImageBrowserActivity

class InAppUpdateHandler(val activity: ImageBrowserActivity) : (a_2) -> Unit {
    override fun invoke(it: a_2) {
        // The update starts only when it.a is 2 and it.a(c_2.c()) is non-null; otherwise nothing
        // happens.
        if (it.a == 2 &&
            it.a(c_2.c()) != null
        ) {
            activity.updateManager?.b(it, activity)
        }
    }
}
