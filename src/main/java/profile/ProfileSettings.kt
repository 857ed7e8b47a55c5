package profile

/**
 * A settings screen that shows the signed-in user and binds it again on demand.
 */
interface ProfileSettings {
    fun subscribeUser()
}
