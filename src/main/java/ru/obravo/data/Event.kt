/*
 * Pairs an event id with an optional payload and a mutable action state taken from the companion
 * constants, starting at UNKNOWN; is_ and inState compare id, state or both.
 */
package ru.obravo.data

class Event<T>(val id: Int, var data: T? = null, var actionState: Int = UNKNOWN) {

    infix fun is_(key: Int): Boolean = id == key

    infix fun inState(state: Int): Boolean = actionState == state

    fun is_(key: Int, state: Int): Boolean =
        id == key && actionState == state

    companion object {
        const val UNKNOWN = -1
        const val REQ = 0
        const val COMPLETE = 1
        const val ERROR = 2
        const val PROGRESS = 3
        const val CANCEL = 4
        const val SYNC = 5
        const val INITIALIZED = 6
        const val FLUSH = 7
        const val ATTACHED = 8
    }
}
