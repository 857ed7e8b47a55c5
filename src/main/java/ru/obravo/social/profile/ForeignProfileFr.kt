/*
 * Shows another user's profile with a subscribe button and a report entry. The isMutual flag is
 * shared by the button's look and its click. update sets the flag together with the look, and the
 * click sends a subscribe or unsubscribe call through RxCalls, tied to disposables, and then flips
 * it. bindProfile resets the flag from loaded data. changeFollowers rebinds the cached user with a
 * follower delta.
 */
package ru.obravo.social.profile

import app.prefetch.appFromFragment
import app.prefetch.needsInit
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import ui.RxCalls
import profile.ProfileTabsFragment
import profile.SubscribeHandler
import profile.UnsubscribeHandler
import kotlinx.android.synthetic.main.fragment_profile_foreign.*
import n5.click
import ru.obravo.R
import ru.obravo.data.InternalData
import ru.obravo.other.ReportActivity

class ForeignProfileFr : ProfileTabsFragment() {
    override val layoutRes = R.layout.fragment_profile_foreign
    private var isMutual = false

    private val not_mutualDrawable: Drawable by lazy { resources.getDrawable(R.drawable.round_button_small_sharp_dark) }
    private val mutuaDrawable: Drawable by lazy { resources.getDrawable(R.drawable.round_button_small_light) }

    /**
     * Changes the button's background, text and colour, and the flag, together, so they stay in
     * step.
     */
    fun Button.update(state: Boolean) {
        background = if (state) mutuaDrawable else not_mutualDrawable
        setText(if (state) R.string.unsub else R.string.subscribe)
        setTextColor(resources.getColor(if (state) R.color.textFadedLight else R.color.textPrimaryLight))
        isMutual = state
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        profile_btn.update(isMutual)
        profile_btn.click {
            // The call is sent only when needsInit() returns false; otherwise the click does
            // nothing.
            if (!needsInit()) {
                if (isMutual) RxCalls.call(disposables, appFromFragment().getUserApi().unsubscribe(userId), UnsubscribeHandler(this))
                else RxCalls.call(disposables, appFromFragment().getUserApi().subscribe(userId), SubscribeHandler(this))
                // The flag and button flip right after the call is sent, without waiting for its
                // handler.
                isMutual = !isMutual
                profile_btn.update(isMutual)
            }
        }
    }

    override fun bindProfile(profile: InternalData.Profile, userChanged: Boolean) {
        super.bindProfile(profile, userChanged)

        isMutual = profile.isMutual
        // A safe call, since the synthetic view can be null when a bind comes in.
        profile_btn?.update(isMutual)
        // The listener is set again on every bind. It passes the bound user's id to ReportActivity
        // with forUser = true.
        settingsBtn.click {
            activity?.let {
                val i = Intent(it, ReportActivity::class.java)
                i.putExtra("id", user?.id)
                i.putExtra("forUser", true)
                startActivity(i)
            }
        }
    }

    /**
     * Shows the count of followers changed by delta, once a subscription went through.
     */
    fun changeFollowers(delta: Int) {
        user?.let {
            // Changes the cached user in place, so 10 followers with delta 1 becomes 11. isMutual
            // is copied in so the rebind keeps the button's current state.
            it.followers += delta
            it.isMutual = isMutual
            bindProfile(it, false)
        }
    }

    /**
     * Loads the data again, replacing what is shown.
     */
    fun reload() = loadData(replace = true)
}
