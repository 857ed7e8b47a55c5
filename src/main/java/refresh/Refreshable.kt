package refresh

/** A screen that can load its content again (MainActivity asks the shown one after an edit). */
interface Refreshable {
    fun refresh()
}
