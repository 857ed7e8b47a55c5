/*
 * Holds a nullable name and an initially empty array of entries, each wrapping a nullable
 * CountedTexture with an atomic released flag that starts false.
 */
package app.cache

import com.badlogic.gdx.utils.Array as ObjectArray
import com.badlogic.gdx.graphics.MBTexture as CountedTexture
import java.util.concurrent.atomic.AtomicBoolean

class ResourceCache {
    var name: String? = null
    val entries = ObjectArray<ResourceCache.CacheEntry>(0)

    class CacheEntry(var `value`: CountedTexture?) {
        val released: AtomicBoolean = AtomicBoolean(false)

        init {
            AtomicBoolean(false)
        }
    }
}
