/*
 * After a 20 ms delay, either posts editor event 6 when the HSL filters fragment is closing, or
 * logs and asks its EditorActivity to open the item's tool.
 */
package ru.obravo.editor.main

import a3.Analytics
import ch.ChangeNotifier
import kotlinx.coroutines.delay
import od.u
import ru.obravo.editor.EditorActivity
import th.EditorEvent
import th.EditorNav

class HslSubscriptionCoroutine(val fragment: HslFiltersInstrumentsFr, val state: u, val item: EditorNav.Item)  {

    suspend fun invokeSuspend(){
        delay(20L)
        if (fragment.closing) {
            ChangeNotifier.events.post(EditorEvent(6))
        } else {
            Analytics.log("hsl subs nextReq ${state.b - 1}")
            val act = (fragment.activity as EditorActivity?)!!
            act.openTool(item.extras, item.actionId, item.event)
        }
    }
}
