/*
 * Completion callback that ignores its Unit result and reports an upload with empty field and
 * value.
 */
package profile

import ru.obravo.social.profile.VisualProfileEditor

class EmptyUpdateAction(private val ref: VisualProfileEditor):
    Function1<Unit, Unit> {
    override fun invoke(p1: Unit) {
        ref.onUploadDone("", "")
    }
}
