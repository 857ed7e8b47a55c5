/*
 * Click handler that opens a notification's element, by element_id and type, in the single feed
 * item screen.
 */
package ru.obravo.social.main

import app.backstack.BackstackFragment.Companion.argsOf
import ru.obravo.R
import ru.obravo.data.InternalData

class OpenFeedItemAction(val fr: UpdatesFr) : (InternalData._User) -> Unit {
    override fun invoke(src: InternalData._User) {
        val e=fr
        val args = e.argsOf
        // Works only on Notification items; any other _User fails this cast.
        val notification = src as InternalData.Notification
        args.putLong("id", notification.element_id)
        args.putInt("type", notification.type)
        e.initLoader(R.id.toSingleFeedItem, args)
    }
}
