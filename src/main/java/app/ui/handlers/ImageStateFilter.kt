/*
 * Keeps editor events of type 4 or 6; only 4 shows loading.
 */
package app.ui.handlers

import ru.obravo.editor.data.EditorEvent

internal object ImageStateFilter : (EditorEvent) -> Boolean {
    override fun invoke(p1: EditorEvent): Boolean = p1.type == 4 ||
            p1.type == 6

}
