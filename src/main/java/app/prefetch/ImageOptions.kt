/*
 * Holds shared Glide request options, with helpers for reaching the App and checking the session.
 * Every option set caches the decoded resource on disk. Avatar sets also crop to a circle.
 */
package app.prefetch

import android.app.Activity
import androidx.fragment.app.Fragment
import app.backstack.BackstackFragment
import app.ui.PolicyActivity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import ru.obravo.App
import ru.obravo.R

val avatarOptions = RequestOptions()
    .transform(CircleCrop())
    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    .placeholder(R.mipmap.empty_avatar)

val circleAvatarOptions = RequestOptions()
    .transform(CircleCrop())
    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

val cacheOptions = RequestOptions()
    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

val coverOptions = RequestOptions()
    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    .placeholder(R.mipmap.empty_cover)

fun Activity.appFromActivity() = application as App

/**
 * Throws if the fragment is detached, because a null activity cannot be cast.
 */
fun Fragment.appFromFragment() = activity?.application as App

/**
 * With no session id, starts sign-in (the host must be a PolicyActivity) and returns true.
 */
fun BackstackFragment<*, *>.needsInit(): Boolean {
    if (App.sessionId == null) {
        (activity as PolicyActivity).startAuthActivity()
    }
    return App.sessionId == null
}
