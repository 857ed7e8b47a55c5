/*
 * Passes errors to noNetwork, casting the Any receiver to VisualProfileEditor on every call.
 */
package profile

import ru.obravo.social.profile.VisualProfileEditor

class ProfileNoNetworkReference(val receiver: Any):
    Function1<Throwable, Unit> {
    override fun invoke(p0: Throwable) {
        (receiver as VisualProfileEditor).noNetwork(p0)
    }
}
