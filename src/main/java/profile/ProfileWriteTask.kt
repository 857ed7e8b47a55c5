/*
 * Callable that writes one profile, as a one-item list, to the users store of the editor's app
 * database.
 */
package profile

import java.util.concurrent.Callable
import ru.obravo.data.InternalData
import ru.obravo.social.profile.VisualProfileEditor

class ProfileWriteTask(val ref: VisualProfileEditor, val profile: InternalData.Profile):
    Callable<Unit> {
    override fun call() {
        ref.app.db.users().writeProfiles(listOf(profile), 4)
    }
}
