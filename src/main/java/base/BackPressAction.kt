package base

import app.backstack.BackstackFragment
import app.prefetch.appFromActivity
import ru.obravo.social.MainActivity
import java.util.concurrent.Callable

/**
 * Run when back leaves a back-stack screen: the trace entries that the screen wrote above its start
 * id are removed. A screen that never got a start id has none.
 */
class BackPressAction(
    private val activity: MainActivity,
    private val fragment: BackstackFragment<*, *>
) : Callable<Unit> {
    override fun call() {
        if (fragment.hasStartId()) {
            activity.appFromActivity().db.backstack()
                .clearTraceWithOpt(fragment.dbStartId, fragment.tree, fragment.subTree)
        }
    }
}
