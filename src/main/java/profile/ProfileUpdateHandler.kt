/*
 * Stores a received profile on the editor and then rebinds, so bindProfile sees the new profile.
 */
package profile

import ru.obravo.data.InternalData
import ru.obravo.social.profile.VisualProfileEditor

class ProfileUpdateHandler(private val ref: VisualProfileEditor):
    Function1<InternalData.Profile, Unit> {
    override fun invoke(p1: InternalData.Profile) {
        ref.profile = p1
        ref.bindProfile()
    }
}
