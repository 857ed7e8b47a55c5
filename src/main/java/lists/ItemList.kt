package lists

/**
 * A list that also remembers which of its items is selected; selectedIndex starts at 0.
 */
class ItemList<T> : ArrayList<T>() {
    var selectedIndex = 0

    fun current(): T = get(selectedIndex)
}
