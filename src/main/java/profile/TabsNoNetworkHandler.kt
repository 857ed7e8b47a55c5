/*
 * Error callback that forwards each Throwable to the editor's noNetwork method.
 */
package profile

import ru.obravo.social.profile.VisualProfileEditor

class TabsNoNetworkHandler(private val ref: VisualProfileEditor):
    Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        ref.noNetwork(p1)
    }
}
