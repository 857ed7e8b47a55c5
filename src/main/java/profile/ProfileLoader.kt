package profile

/**
 * A profile screen that can load its profile again, e.g. after it was edited.
 */
interface ProfileLoader {
    fun loadProfile()
}
