/*
 * Declares the lock and unlock pair that LockAdapter implements by forwarding to a Lock.
 */
package app.concurrent2

internal interface Lockable {

    fun lock()

    fun unlock()

}
