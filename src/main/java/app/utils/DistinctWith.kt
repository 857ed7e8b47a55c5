package app.utils

/**
 * Keeps the first of each group of items that [same] calls equal, in the original order.
 * Compares each item with those already kept, so it suits short lists.
 */
fun <T> Iterable<T>.distinctWith(same: (T, T) -> Boolean): List<T> {
    val kept = ArrayList<T>()
    for (item in this) {
        if (kept.none { same(it, item) }) kept += item
    }
    return kept
}
