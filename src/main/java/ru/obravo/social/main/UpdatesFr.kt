/*
 * Notification list for the signed-in user. It loads notifications page by page from the comments
 * API and converts them with NotificationsProcessor. Rows use one layout for subscription events
 * and another for all other events. Local loading returns nothing, so every row comes from the
 * network. Tapping a row's picture opens that notification's element in the single feed item
 * screen.
 */
package ru.obravo.social.main

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.effects.NotificationSuccessCheck
import app.effects.NotificationsProcessor
import app.prefetch.appFromFragment
import app.prefetch.cacheOptions
import com.bumptech.glide.Glide
import ru.obravo.App
import ru.obravo.R
import ru.obravo.data.InternalData
import ru.obravo.data.InternalData.Notification
import subscriptions.UserListFragment

class UpdatesFr : UserListFragment<Notification>() {

    /**
     * Filled from string resources in onViewCreated. The prefixes end with a space so that text
     * can follow them directly.
     */
    var favPrefix = ""
    var likePrefix = ""
    var subscribedPrefix = ""
    var commentedPrefix = ""
    var photoLabel = ""
    var effectLabel = ""
    var resourceLabel = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mode = 3
        favPrefix = getString(R.string.fav) + " "
        likePrefix = getString(R.string.like) + " "
        subscribedPrefix = getString(R.string.subscribed) + " "
        commentedPrefix = getString(R.string.commented) + " "
        photoLabel = getString(R.string.photo)
        effectLabel = getString(R.string.effect)
        resourceLabel = getString(R.string.resource)
        // The labels and mode are set first, so the base setup and reloadData already see them.
        super.onViewCreated(view, savedInstanceState)
        (`_$_findCachedViewById`(R.id.title) as TextView).setText(R.string.notification)
        reloadData()
    }

    override fun saveScrollState() {}
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Both local sources return empty lists, so only fetchPage supplies rows.
     */
    override fun loadUsers(id: Long, userId: Short, lastSeen: Short): List<Notification> =
        ArrayList()

    override fun fetchTrace(id: Long, userId: Short, lastSeen: Short) = ArrayList<InternalData._User>()

    /**
     * Always asks for App.userId's notifications rather than the userId parameter, 40 per page
     * after lastSeen. Responses that fail NotificationSuccessCheck are dropped before toSingle.
     */
    override fun fetchPage(userId: Long, lastSeen: String) = appFromFragment().commentsApi
        .getNotifications(App.userId, 40, lastSeen)
        .filter(NotificationSuccessCheck::invoke)
        .toSingle()
        .map(NotificationsProcessor(this)::invoke)

    override fun createAdapter(context: Context, data: MutableList<InternalData._User>) =
        NotificationAdapter(data, context, R.layout.li_notification_sub, R.layout.li_notification_res)

    override val fragmentLayout
        get() = R.layout.fragment_notification

    /**
     * Notifications are already _User items, so the list is returned unchanged.
     */
    override fun storeUsers(elements: List<Notification>): List<InternalData._User> = elements

    inner class NotificationAdapter(data: MutableList<InternalData._User>, context: Context, vararg ids: Int) : UserListAdapter(data, context, *ids) {
        /**
         * View type 0 is for event_type "sub" and 1 for every other event. The sub and res layouts
         * are passed to the base adapter in that order.
         */
        override fun getItemViewType(position: Int) = if ("sub" == (items[position] as Notification).event_type) 0 else 1
        override fun createHolder(itemView: View, id: Int): RecyclerView.ViewHolder = createViewHolder(itemView, id)
        /**
         * Every view type gets a NotificationHolder, so the picture click is set up on both
         * layouts.
         */
        override fun createViewHolder(itemView: View, id: Int): UserViewHolder = when (id) {
            1 -> NotificationHolder(itemView)
            0 -> NotificationHolder(itemView)
            else -> NotificationHolder(itemView)
        }

        override fun bindUser(holder: UserViewHolder, elementPosition: Int, src: InternalData._User) {
            super.bindUser(holder, elementPosition, src)
            val notification = src as Notification
            when (holder) {
                is NotificationHolder -> Glide
                        .with(this@UpdatesFr).load(notification.associatedPic)
                        .apply(cacheOptions)
                        .into(holder.v.findViewById<ImageView>(R.id.pic1))
            }
            (holder.v.findViewById<View>(R.id.date) as TextView).text = notification.date_added
        }
    }

    inner class NotificationHolder(itemView: View) : UserViewHolder(itemView) {
        init {
            // Registers OpenFeedItemAction as the handler for taps on pic1.
            setOnItemClick(v.findViewById<ImageView>(R.id.pic1), OpenFeedItemAction(this@UpdatesFr))
        }
    }

    private val viewCache=LinkedHashMap<Int,View>()
    override fun `_$_findCachedViewById`(id: Int): View?=viewCache.getOrPut(id) { view?.findViewById(id)?:return null }
    override fun clearCache()=viewCache.clear()

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
