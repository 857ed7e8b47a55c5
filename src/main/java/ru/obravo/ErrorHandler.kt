/*
 * Receives errors from the session check; it casts the argument to Throwable and does nothing
 * else.
 */
package ru.obravo

object ErrorHandler : (Any?) -> Unit {

    override fun invoke(param : Any?) {
        with(param as Throwable) {
        }
    }

}
