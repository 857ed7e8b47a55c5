/*
 * Fills the settings screen's avatar image and nickname from a user element; a null element leaves
 * the view unchanged.
 */
package subscriptions

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import ru.obravo.R
import ru.obravo.data.InternalData.SimpleElement
import ru.obravo.social.other.SettingsFr
import app.prefetch.avatarOptions

internal class SettingsAvatarBinder(
    private val settings: SettingsFr
) : (SimpleElement?) -> Unit {

    override fun invoke(element: SimpleElement?) {
        if (element != null) {
            val uri = element.picture
            val avatar = settings.requireView().findViewById<ImageView>(R.id.avatar)
            // Glide.with(settings) ties the load to the fragment's lifecycle, and requireView
            // throws if the fragment has no view.
            Glide.with(settings).load(uri).apply(avatarOptions).into(avatar)
            settings.requireView().findViewById<TextView>(R.id.nickname).text = element.name
        }
    }
}
