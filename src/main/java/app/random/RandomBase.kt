/*
 * Implements both RandomCore calls by forwarding to the Random returned by getRandom(), fetched
 * anew on each call.
 */
package app.random

import java.util.Random

internal abstract class RandomBase : RandomCore() {

    abstract fun getRandom(): Random

    override fun nextInt2() = getRandom().nextInt()

    override fun nextIntBounded(bound: Int) = getRandom().nextInt(bound)

}
