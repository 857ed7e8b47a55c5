/*
 * User list fragment that pages either the followers or the subscriptions of a user, 40 per
 * request, depending on the show_followers argument. A response that fails
 * SubsResponseSuccessCheck is filtered out, and toSingle then turns it into an error instead of an
 * empty page. Responses that pass are converted into users by SubsResponseToUsers.
 */
package ru.obravo.social.other

import android.os.Bundle
import app.prefetch.appFromFragment
import subscriptions.SubsResponseSuccessCheck
import subscriptions.SubsResponseToUsers
import subscriptions.UserListFragment
import ru.obravo.data.InternalData

class SubsListFr : UserListFragment<InternalData._User>() {
	var showFollowers = false

	override fun onCreate(savedInstanceState: Bundle?) {
		// The flag is read before super.onCreate runs, and missing arguments mean subscriptions
		// are shown.
		showFollowers = arguments?.getBoolean("show_followers") ?: false
		super.onCreate(savedInstanceState)
	}
	override fun fetchPage(userId: Long, offsetKey: String) =
		// Followers are the users subscribed to userId.
		(if (showFollowers) appFromFragment().getUserApi().get_subscribers(userId, 40, offsetKey)
		else appFromFragment().getUserApi().get_subscriptions(userId, 40, offsetKey))
		.filter { SubsResponseSuccessCheck(it) }
		.toSingle()
		.map { SubsResponseToUsers(it) }

	companion object {
		const val DEFAULT_VALUE = 0
	}
}
