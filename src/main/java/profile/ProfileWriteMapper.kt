package profile

import ru.obravo.data.InternalData
import ru.obravo.social.profile.VisualProfileEditor
import io.reactivex.internal.operators.single.SingleFromCallable as e_2

class ProfileWriteMapper(private val ref: VisualProfileEditor):
    Function1<InternalData.Profile, e_2<Unit>> {
    /**
     * Building the task writes nothing; the write happens only when call runs.
     */
    override fun invoke(p1: InternalData.Profile): e_2<Unit> =
        e_2(ProfileWriteTask(ref, p1))
}
