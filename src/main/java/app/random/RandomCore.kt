/*
 * Abstract source of ints; DefaultRandom forwards both calls to the platform generator obtained
 * once when the companion initializes, and DEFAULT is the shared instance.
 */
package app.random

import app.platform.Platform
import java.io.Serializable

abstract class RandomCore protected constructor() {

    abstract fun nextInt2(): Int

    abstract fun nextIntBounded(bound: Int): Int

    class DefaultRandom internal constructor() : RandomCore(), Serializable {

        override fun nextInt2() = PLATFORM.nextInt2()

        override fun nextIntBounded(bound: Int) = PLATFORM.nextIntBounded(bound)

    }

    companion object {

        private val PLATFORM = Platform.implementations.defaultRandom()

        val DEFAULT = DefaultRandom()

    }

}
