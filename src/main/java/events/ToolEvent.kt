package events

import ru.obravo.editor.data.EditorState

/**
 * A tool's change, for the panels: kind 0 = the tool with this history id opened with its state,
 * kind 2 = the open tool closed (back pressed).
 */
class ToolEvent @JvmOverloads constructor(
    @JvmField val historyId: Int,
    @JvmField val kind: Int,
    @JvmField val state: EditorState? = null,
)
