package app.ui.handlers

import app.editor.EditorEvent

internal object ImageStateFilter : (EditorEvent) -> Boolean {
    /**
     * Kind 4 shows the loading state; kind 6 clears it again.
     */
    override fun invoke(p1: EditorEvent): Boolean = p1.kind == 4 ||
            p1.kind == 6

}
