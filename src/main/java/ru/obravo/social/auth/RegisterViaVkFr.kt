/*
 * Completes VK sign-up: the user picks a nickname, which is sent with the VK token that
 * AuthActivity passed in the "token" argument. Submitting from the nickname field goes through
 * RegisterViaVkEditorActionListener.
 */
package ru.obravo.social.auth

import android.os.Bundle
import android.view.View
import social.auth.ui.BaseAuthFragment
import auth.RegisterViaVkEditorActionListener
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.Single as ResultStream
import ru.obravo.App
import ru.obravo.R
import ru.obravo.api.MiscApi

class RegisterViaVkFr : BaseAuthFragment() {

    override fun getLayoutId() = R.layout.fragment_auth_register_via_vk
    /**
     * Set in onViewCreated from the "token" argument. It is null when the argument is missing.
     */
    var vkToken: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextInputEditText>(R.id.nickname)
                .setOnEditorActionListener(RegisterViaVkEditorActionListener(this))

        vkToken = requireArguments().getString("token")
    }

    /**
     * The email parameter is ignored. `vkToken!!` throws if no token argument was given.
     */
    override fun requestAuth(email: String): ResultStream<MiscApi.AuthResponce> =
            App.app.getUserApi()
                    .vk_register(requireView().findViewById<TextInputEditText>(R.id.nickname).text.toString(),
                            vkToken!!)

    override fun showAuthError(detailedResponce: MiscApi.AuthResponce) {
        // Unlike the other auth fragments, the toast is shown before the base error handling runs.
        showToast("err")
        super.showAuthError(detailedResponce)
    }
}
