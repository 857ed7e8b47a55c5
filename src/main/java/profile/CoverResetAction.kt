/*
 * Reports to the editor that the cover upload finished with an empty value.
 */
package profile

import ru.obravo.social.profile.VisualProfileEditor

class CoverResetAction(val ref: VisualProfileEditor):
    Function0<Unit> {
    override fun invoke() {
        ref.onUploadDone("cover", "")
    }
}
