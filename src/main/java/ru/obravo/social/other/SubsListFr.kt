package ru.obravo.social.other

import android.os.Bundle
import extensions.appOfFragment
import ru.obravo.data.InternalData

class SubsListFr : UserListFragment<InternalData._User>() {
	var showFollowers = false

	override fun onCreate(savedInstanceState: Bundle?) {
		// The flag is read before super.onCreate, so it is already set if the base class fetches a
		// page there.
		showFollowers = arguments?.getBoolean("show_followers") ?: false
		super.onCreate(savedInstanceState)
	}
	override fun fetchPage(userId: Long, offsetKey: String) =
		(if (showFollowers) appOfFragment(this).api.get_subscriptions(userId, 40, offsetKey)
		else appOfFragment(this).api.get_subscribers(userId, 40, offsetKey))
		.filter(SubsResponseSuccessCheck)
		.toSingle()
		.map(SubsResponseToUsers)

	companion object {
		const val DEFAULT_VALUE = 0
	}
}
