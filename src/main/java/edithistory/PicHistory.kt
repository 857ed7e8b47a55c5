package edithistory

import app.history.HistoryEntry
import app.history.HistoryManager

/**
 * The editor's undo history as the screen sees it: a request or an answer is a HistoryEntry on
 * HistoryManager's entry channel. A request is an entry without a chain (HistoryEntry()) whose
 * step (-1 undo, 1 redo) is its shift; an answer tells whether a step back or forth is left.
 */
typealias HistoryEvent = HistoryEntry

var HistoryEntry.step: Int
    get() = shift
    set(value) { shift = value }

/** A position exists before the current one. */
val HistoryEntry.canUndo: Boolean get() = hasPrevious

/** A position exists after the current one. */
val HistoryEntry.canRedo: Boolean get() = hasNext

object PicHistory {
    /** HistoryManager replaces its channel when it is made, so this is read at each use. */
    val historyEvents get() = HistoryManager.entrySubject
}
