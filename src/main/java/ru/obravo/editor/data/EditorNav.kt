package ru.obravo.editor.data

/** The editor's bottom navigation: its entries. */
object EditorNav {
    /** An entry: its id, title and icon, the node it opens with (if any), and the navigation action it runs. */
    class Item(
        @JvmField val id: Int,
        @JvmField val name: String,
        @JvmField val iconRes: Int,
        @JvmField val event: Node?,
        @JvmField val actionId: Int = -1,
    )
}
