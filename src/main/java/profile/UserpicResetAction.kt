/*
 * Reports to the editor that the userpic upload finished with an empty value.
 */
package profile

import ru.obravo.social.profile.VisualProfileEditor

class UserpicResetAction(val ref: VisualProfileEditor):
    Function0<Unit> {
    override fun invoke() {
        ref.onUploadDone("userpic", "")
    }
}
