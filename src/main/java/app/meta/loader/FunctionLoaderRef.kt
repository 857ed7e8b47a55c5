package app.meta.loader

import of.y
import we.h_2

/**
 * Reference to loadFunction of the loader.
 */
object FunctionLoaderRef : (y, h_2) -> Any? {
    /**
     * Lets loadFunction be passed around as a plain two-argument function value.
     */
    override fun invoke(
        loader: y,
        // a ProtoBuf.Function message
        message: h_2
    ) =
        loader.loadFunction(message)
}
