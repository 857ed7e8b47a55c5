package profile

import refresh.Refreshable

/**
 * A profile screen that can load its profile again, e.g. after it was edited: MainActivity asks
 * it to refresh when EditProfileActivity returns.
 */
interface ProfileLoader : Refreshable {
    fun loadProfile()

    override fun refresh() = loadProfile()
}
