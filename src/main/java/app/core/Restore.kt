package app.core

import app.backstack.Entity

/**
 * Puts rows read with `WHERE id IN (...)` back into the order of [ids] (the backstack order), in
 * place. A row whose id is not in [ids] goes last; an id listed twice counts at its first place.
 */
fun <T : Entity> restore(items: List<T>, ids: List<Long?>) {
    val position = HashMap<Long, Int>(ids.size)
    ids.forEachIndexed { i, id -> if (id != null) position.putIfAbsent(id, i) }
    (items as MutableList<T>).sortBy { position[it.getID()] ?: Int.MAX_VALUE }
}
