package ru.obravo.social.other

import java.util.concurrent.Callable
import ru.obravo.App
import ru.obravo.api.makefullUrlPath
import ru.obravo.data.InternalData.SimpleElement

/**
 * Reads the signed-in user from the local db, with the full avatar URL, for the settings header.
 * Throws when the user is not stored.
 */
class SettingsAvatarBinder(private val settings: SettingsFr) : Callable<SimpleElement> {
    override fun call(): SimpleElement =
        settings.getApp().db.users().readSimpleUser(listOf(App.userId)).first().also { it.makefullUrlPath() }
}
