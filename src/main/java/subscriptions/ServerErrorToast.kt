/*
 * Error callback that shows a short fixed toast and ignores the Throwable.
 */
package subscriptions

import android.widget.Toast
import ru.obravo.social.other.SettingsFr

class ServerErrorToast(private val settings: SettingsFr) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // requireContext throws if the fragment is detached.
        Toast.makeText(
            settings.requireContext(),
            "Can't reach the server at this moment, try again later", Toast.LENGTH_SHORT
        ).show()
    }
}
