/*
 * Wraps each profile in a lazy Single that writes it through ProfileWriteTask; nothing is written
 * until that Single is subscribed.
 */
package profile

import ru.obravo.data.InternalData
import ru.obravo.social.profile.VisualProfileEditor
import io.reactivex.internal.operators.single.SingleFromCallable

class ProfileWriteMapper(private val ref: VisualProfileEditor):
    Function1<InternalData.Profile, SingleFromCallable<Unit>> {
    override fun invoke(p1: InternalData.Profile): SingleFromCallable<Unit> =
        SingleFromCallable(ProfileWriteTask(ref, p1))
}
