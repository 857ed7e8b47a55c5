/*
 * Supplies RandomBase with a Random by casting whatever ImplStorage.get() returns, on every call.
 */
package app.random

import java.util.Random

internal class ThreadLocalRandomSource : RandomBase() {

    private val implStorage = ImplStorage()

    override fun getRandom() = implStorage.get() as Random

}
