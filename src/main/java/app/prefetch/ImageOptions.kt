package app.prefetch

import android.app.Activity
import androidx.fragment.app.Fragment
import app.backstack.BackstackFragment
import app.ui.PolicyActivity
import d3.f_2
import n2.m_2
import ru.obravo.App
import ru.obravo.R
import u2.y

val avatarOptions = f_2()
    .r(y(), true)
    .d(m_2.d)
    .i(R.mipmap.empty_avatar)

/**
 * Same chain as avatarOptions but without the empty_avatar image.
 */
val circleAvatarOptions = f_2()
    .r(y(), true)
    .d(m_2.d)

val cacheOptions = f_2()
    .d(m_2.d)

val coverOptions = f_2()
    .d(m_2.d)
    .i(R.mipmap.empty_cover)

fun Activity.appFromActivity() = application as App

/**
 * Throws when detached, since a null activity cannot be cast to App.
 */
fun Fragment.appFromFragment() = activity?.application as App

/**
 * True when there is no session; the host must be a PolicyActivity.
 */
fun BackstackFragment.needsInit(): Boolean {
    if (App.sessionId == null) {
        (activity as PolicyActivity).startAuthActivity()
    }
    return App.sessionId == null
}
