/*
 * Reports the editor's pending nickname as uploaded, and throws if pendingNickname is null.
 */
package profile

import ru.obravo.social.profile.VisualProfileEditor

class NicknameSyncAction(val ref: VisualProfileEditor):
    Function0<Unit> {
    override fun invoke() {
        ref.onUploadDone("nickname", ref.pendingNickname!!)
    }
}
