package profile

import java.util.concurrent.Callable
import ru.obravo.App
import ru.obravo.api.makefullUrlPath
import ru.obravo.data.InternalData

/**
 * Fetches the fragment's user from the server, stores it in the local db under the fragment's tree
 * (where the own profile is read back from) and returns it with full picture URLs. Runs blocking,
 * so it belongs on a background thread.
 */
class ProfileCallable(private val fragment: BaseFragment) : Callable<InternalData.Profile> {
    override fun call(): InternalData.Profile {
        val app = fragment.requireActivity().application as App
        val profile = app.getUserApi().get_user_profileInfo(fragment.userId).map { ProfileUserMapper(it) as InternalData.Profile }.blockingGet()
            as InternalData.Profile? ?: throw IllegalStateException("no profile for user ${fragment.userId}")
        app.db.users().writeProfiles(listOf(profile), fragment.tree, fragment.subTree)
        profile.makefullUrlPath()
        return profile
    }
}
