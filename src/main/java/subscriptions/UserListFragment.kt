/*
 * Base fragment for cached lists of users, which reads and writes the local database keyed by tree
 * and subTree and shows the users through UserListAdapter rows. Each row holder wires its
 * subscribe button to SubButtonHandler and the whole row to ProfileOpenHandler. updateSubButton
 * draws the button from isMutual, and onSubscriptionAnswer undoes the local flip when the server
 * refuses. The row layout and the title come from the fragment arguments.
 */
package subscriptions

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.cache.CachedListFragment
import androidx.recyclerview.widget.RecyclerView
import app.backstack.RecyclerListFragment
import app.prefetch.avatarOptions
import ru.obravo.api.MiscApi.ResponseAnyObravo
import com.bumptech.glide.Glide
import ru.obravo.R
import ru.obravo.api.makefullUrlPath
import ru.obravo.data.InternalData._User
import ui.BaseListAdapter

abstract class UserListFragment<Nd : _User> : CachedListFragment<Nd, _User>() {

    override val fragmentLayout = R.layout.fragment_people_list
    protected var listLayout = R.layout.li_subs

    override fun onCreate(state: Bundle?) {
        arguments?.let {
            // Read before super.onCreate so the layout is already set during base initialization;
            // a missing key keeps li_subs.
            listLayout = it.getInt("listLayout", R.layout.li_subs)
        }
        super.onCreate(state)
    }

    override fun onViewCreated(root: View, restored: Bundle?) {
        super.onViewCreated(root, restored)
        root.findViewById<TextView>(R.id.title)?.let {
            // The title view is optional, and missing arguments or a missing key fall back to
            // R.string.empty.
            it.setText(arguments?.getInt("title", R.string.empty) ?: R.string.empty)
        }
    }

    override fun createAdapter(ctx: Context, data: MutableList<_User>) = UserListAdapter(data, ctx, listLayout)

    /**
     * follow or unfollow button appearance
     */
    private val notMutualDrawable by lazy { requireContext().getDrawable(R.drawable.round_button_small_sharp_dark)!! }
    /**
     * Both drawables are lazy, so the context is first read when a button is drawn; requireContext
     * throws if the fragment is detached.
     */
    private val mutualDrawable by lazy { requireContext().getDrawable(R.drawable.round_button_small_light)!! }

    /**
     * Reads by start offset, tree and subTree, then applies makefullUrlPath to each user; a null
     * result stays null.
     */
    override fun loadUsers(start: Long, limit: Short, optional: Short): List<_User>? =
        app.db.users().readUsers(start, tree, subTree)?.onEach {
            it.makefullUrlPath()
        }

    override fun storeUsers(elements: List<Nd>): List<_User> {
        // Written to the database before makefullUrlPath is applied to the elements.
        app.db.users().writeUsers(elements, tree, subTree)
        elements.forEach { it.makefullUrlPath() }
        return elements
    }

    /**
     * A subscribe or unsubscribe was answered: a refusal turns the user's state (isMutual was the
     * state asked for) back and redraws the rows.
     */
    fun onSubscriptionAnswer(user: _User, isMutual: Boolean, response: ResponseAnyObravo) {
        // On success the flipped state stays; only a refusal sets isMutual to the opposite of the
        // requested value, so a requested true becomes false.
        if (response.isSucess) return
        user.isMutual = !isMutual
        // rv is touched only while the view exists.
        if (view != null) rv.adapter?.notifyDataSetChanged()
    }

    open inner class UserListAdapter(data: MutableList<_User>, ctx: Context, vararg listLayout: Int) :
        BaseListAdapter<RecyclerView.ViewHolder, _User>(data, ctx, *listLayout) {

        override fun createHolder(view: View, viewType: Int): RecyclerView.ViewHolder = createViewHolder(view, viewType)

        /**
         * The cast holds because createHolder always returns the UserViewHolder made by
         * createViewHolder.
         */
        override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, item: _User) =
            bindUser(holder as UserListFragment<Nd>.UserViewHolder, position, item)

        open fun createViewHolder(view: View, index: Int): UserViewHolder = UserViewHolder(view)

        open fun bindUser(viewHolder: UserViewHolder, num: Int, src: _User) {

            viewHolder.apply {
                v.findViewById<TextView>(R.id.nickname).text = src.name
                v.findViewById<Button>(R.id.subBtn)?.let {
                    updateSubButton(it, src.isMutual)
                }
            }

            val avatarUrl = src.picture
            val avatar = viewHolder.v.findViewById<ImageView>(R.id.avatar)
            Glide.with(this@UserListFragment).load(avatarUrl).apply(avatarOptions).into(avatar)
            // Binding a position that shouldLoadMore accepts triggers refreshData, so paging
            // follows scrolling.
            if (shouldLoadMore(num)) refreshData()
        }
    }

    open inner class UserViewHolder(view: View) : RecyclerListFragment<Nd, _User>.ItemHolder(view) {
        fun updateSubButton(button: Button, isMutual: Boolean) {
            // Mutual users get the light background, the unsub label and faded text; others get
            // the dark background, the subscribe label and primary text.
            button.background = when {
                isMutual -> mutualDrawable
                else -> notMutualDrawable
            }
            button.setText(
                when {
                    isMutual -> R.string.unsub
                    else -> R.string.subscribe
                }
            )
            button.setTextColor(button.resources.getColor(
                    when {
                        isMutual -> R.color.textFadedLight
                        else -> R.color.textPrimaryLight
                    }
                ))
        }

        init {
            // The button is optional per layout, while the whole row view opens the profile.
            v.findViewById<Button>(R.id.subBtn)?.let {
                setOnItemClick(it, SubButtonHandler(this@UserListFragment, this))
            }
            setOnItemClick(v, ProfileOpenHandler(this@UserListFragment))
        }
    }
}
