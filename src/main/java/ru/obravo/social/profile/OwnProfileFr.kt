/*
 * Shows the signed-in user's profile tab. The tab takes App.userId, binds a profile produced by
 * ProfileCallable, and opens settings or profile editing from its buttons. loadProfile from
 * ProfileLoader binds a profile from ScopedCallable instead.
 */
package ru.obravo.social.profile

import app.prefetch.ScopedCallable
import android.content.Intent
import android.os.Bundle
import android.view.View
import ui.RxCalls
import profile.ProfileCallable
import profile.ProfileLoader
import profile.ProfileTabsFragment
import kotlinx.android.synthetic.main.fragment_profile_own.*
import app.backstack.BackstackFragment
import n5.click
import ru.obravo.App
import ru.obravo.R
import ru.obravo.data.InternalData
import ru.obravo.social.MainActivity
import io.reactivex.internal.operators.single.SingleFromCallable as FromCallable

class OwnProfileFr : ProfileTabsFragment(), ProfileLoader {
    override val layoutRes = R.layout.fragment_profile_own

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super so the base class already works with the signed-in user's id.
        userId = App.userId
        super.onViewCreated(view, savedInstanceState)

        RxCalls.call(disposables, FromCallable(ProfileCallable(this))) { bindProfile(it, false) }

        settingsBtn.click {
            initLoader(R.id.toSettings, BackstackFragment.createArgs(userId, tree))
        }
        // Started from MainActivity with refreshRequestCode, so that activity gets the result.
        profile_btn.click { (activity as MainActivity).run {
            startActivityForResult(Intent(this, EditProfileActivity::class.java), refreshRequestCode)
       }}
    }

    override fun loadProfile() {
        RxCalls.call(disposables, FromCallable(ScopedCallable(this, 1))) {
            try {
                // Any exception from the cast or the bind is dropped, and the shown profile then
                // stays as it was.
                bindProfile(it as InternalData.Profile, false)
            } catch (e: Exception) {
            }
        }
    }
}
