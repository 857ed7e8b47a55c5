/*
 * Error callback that passes any Throwable on to the editor's noNetwork handler.
 */
package profile

import ru.obravo.social.profile.VisualProfileEditor

class EditorNoNetworkHandler(private val ref: VisualProfileEditor):
    Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        ref.noNetwork(p1)
    }
}
