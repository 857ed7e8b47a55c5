/*
 * Turns a notification response into display-ready notifications by rewriting each event in place
 * and returning the response's own events list. Each event's text becomes its name, a space, an
 * event prefix and an element label taken from the updates fragment; its type may be set from the
 * element kind, and both picture fields get path prefixes.
 */
package app.effects

import ru.obravo.api.MiscApi
import ru.obravo.api.getPrefix
import ru.obravo.data.InternalData.Notification
import ru.obravo.social.main.UpdatesFr

class NotificationsProcessor(val updatesFragment: UpdatesFr) : (Any?) -> List<Notification> {
    public override fun invoke(p1: Any?): List<Notification> {

        val result = p1 as MiscApi.NotificationResponce

        // Example: event_type "like" with element_type "photo" gives name + " " + likePrefix +
        // photoLabel and type 55; an unknown event_type adds an empty prefix.
        result.events
            .forEach { value ->
                value.text = value.name + " " + when (value.event_type) {
                    "fav" -> updatesFragment.favPrefix
                    "like" -> updatesFragment.likePrefix
                    "comment" -> updatesFragment.commentedPrefix
                    "sub" -> {
                        // A "sub" event forces element_type to "sub", so the second when adds no
                        // label.
                        value.element_type = "sub"
                        updatesFragment.subscribedPrefix
                    }
                    else -> ""
                } +
                        when (value.element_type) {
                            "sub" -> ""
                            "photo" -> {
                                value.type = 55
                                updatesFragment.photoLabel
                            }
                            "effect" -> {
                                value.type = 56
                                updatesFragment.effectLabel
                            }
                            else -> updatesFragment.resourceLabel
                        }
                // Avatar pictures are prefixed with the base URL system property, or a built-in
                // default, plus the userpics folder.
                value.picture = (System.getProperty("files.base.url") ?: "https://images.example/files/") + "userpics/" + value.picture
                // Runs after the type switch, so photo and effect events get the prefix for their
                // newly set type.
                value.associatedPic = getPrefix(value.type, 0) + value.associatedPic
                // name is overwritten with the composed text, so the original name is no longer
                // kept on the event.
                value.name = value.text
            }

        return result.events
    }
}
