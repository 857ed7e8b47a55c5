/*
 * Keeps history entries with one code; each reaches onHistoryEvent.
 */
package app.ui.handlers

import app.history.HistoryEntry

internal object HistoryEventFilter : (HistoryEntry) -> Boolean {
    override fun invoke(p1: HistoryEntry): Boolean = p1.code == 129802171
}
