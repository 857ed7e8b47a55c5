/*
 * Adapts a java.util.concurrent Lock to Lockable by forwarding lock and unlock to it; the
 * no-argument constructor uses a new ReentrantLock.
 */
package app.concurrent2

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

internal open class LockAdapter constructor(
    private val lock: Lock
) : Lockable {

    constructor() : this(ReentrantLock())

    override fun lock() {
        lock.lock()
    }

    final override fun unlock() {
        lock.unlock()
    }

}
