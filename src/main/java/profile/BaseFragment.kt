package profile

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.backstack.BackstackFragment
import app.prefetch.avatarOptions
import app.prefetch.coverOptions
import com.bumptech.glide.Glide
import io.reactivex.Single
import n5.click
import ru.obravo.App
import ru.obravo.R
import ru.obravo.api.makefullUrlPath
import ru.obravo.data.InternalData

/**
 * Base of the profile screens. The user is rootId (the "id" argument): his profile is fetched from
 * the server and written to the local db under tree/subTree, a recreated screen reads it back from
 * there, and bindProfile shows it in the header (nickname, avatar, cover, the two counts, which
 * open the lists of followers and followings).
 */
abstract class BaseFragment : BackstackFragment<InternalData.Profile, InternalData.Profile>() {
    abstract val layoutRes: Int

    override fun getLayoutId() = layoutRes

    /**
     * The shown user; the same value as rootId.
     */
    var userId: Long
        get() = rootId
        set(value) {
            rootId = value
        }

    /**
     * The last profile bound, null until one is loaded.
     */
    var user: InternalData.Profile? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.followersBtn)?.click { openSubList(true) }
        view.findViewById<View>(R.id.subscribtionsBtn)?.click { openSubList(false) }
    }

    /**
     * followers: the users who follow this one, else the users he follows.
     */
    private fun openSubList(followers: Boolean) {
        val args = BackstackFragment.createArgs(userId, tree)
        args.putInt("title", if (followers) R.string.subscribers else R.string.following)
        args.putBoolean("show_followers", followers)
        initLoader(R.id.toSubList, args)
    }

    open fun bindProfile(profile: InternalData.Profile, userChanged: Boolean) {
        user = profile
        val root = view ?: return
        root.findViewById<TextView>(R.id.nicknametf)?.text = profile.name
        root.findViewById<TextView>(R.id.followersBtn)?.text = profile.followers.toString()
        root.findViewById<TextView>(R.id.subscribtionsBtn)?.text = profile.following.toString()
        root.findViewById<ImageView>(R.id.picture)?.let {
            Glide.with(this).load(profile.picture).apply(avatarOptions).into(it)
        }
        root.findViewById<ImageView>(R.id.cover)?.let {
            Glide.with(this).load(profile.cover).apply(coverOptions).into(it)
        }
    }

    override fun queryDb(streamID: Long, replace: Boolean): Single<InternalData.Profile> {
        val app = activity?.application as App
        return app.getUserApi().get_user_profileInfo(streamID)
            .map {
                val profile = ProfileUserMapper(it) as InternalData.Profile
                app.db.users().writeProfiles(listOf(profile), tree, subTree)
                profile.makefullUrlPath()
                profile
            }
    }

    override fun fetchTrace(streamID: Long, tree: Short, subTree: Short): InternalData.Profile =
        (activity?.application as App).db.users().readProfiles(streamID, tree, subTree)!!.first()
            .also { it.makefullUrlPath() }

    override fun mapToModel(it: InternalData.Profile) = it

    override fun showData(newData: InternalData.Profile, replace: Boolean) =
        bindProfile(newData, user?.id != newData.id)

    companion object {
        const val ID = 0
    }
}
