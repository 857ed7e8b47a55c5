/*
 * Base fragment whose savedData map is emptied through clearState whenever its view is destroyed;
 * getApp casts the host activity's application to App.
 */
package app.ui

import java.util.LinkedHashMap
import ru.obravo.App
import ui.BaseFragment

abstract class BaseActivity : BaseFragment() {

    var  savedData: LinkedHashMap<Any, Any?> = LinkedHashMap()

    open fun clearState() {
        savedData.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearState()
    }

    fun getApp(): App {
        return (activity?.application) as App
    }

}
