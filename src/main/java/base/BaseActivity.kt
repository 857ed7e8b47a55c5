package base

import android.graphics.Color
import app.ui.PolicyActivity

/**
 * Base of the tabbed social screen: the screen's disposables (cleared on stop) and the window
 * setup; subclasses open the sign-in settings their own way.
 */
abstract class BaseActivity : PolicyActivity() {

    abstract fun openAuthSettings()

    /**
     * The layout is drawn under the status bar (see the systemUiVisibility flags), so the bar itself
     * is left transparent.
     */
    open fun setupWindow() {
        window.statusBarColor = Color.TRANSPARENT
    }
}
