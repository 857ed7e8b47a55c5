/*
 * Hosts the sign-in screens and completes both the VK and the manual sign-in flows. onVkClick
 * either re-checks a VK token it still holds or opens VK authorization. onActivityResult stores
 * the returned token in vkToken and calls checkVkRegistration, which shows a loading snackbar and
 * asks the server whether the token has an account. onVkTokenStatusAcquared then either signs in
 * through vk_auth or opens VK sign-up with the token. onAuthorized saves the session and finishes
 * with RESULT_OK. navHostView and snackbar are shared by these steps, so onCreate must run first.
 */
package ru.obravo.social.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.navigation.Navigation
import ui.RxCalls
import social.auth.ui.AuthErrorHandler
import social.auth.ui.AuthSuccessHandler
import auth.NavTouchListener
import com.google.android.material.snackbar.Snackbar
import com.vk.sdk.VKServiceActivity
import ru.obravo.App
import ru.obravo.R
import ru.obravo.api.MiscApi
import app.ui.PolicyActivity
import vk.VkAuthConfig
import com.vk.sdk.VKObject as VkObjectRegistry
import com.vk.sdk.VKAccessToken as VkToken
import com.vk.sdk.api.VKError as VkApiError
import com.vk.sdk.VKServiceActivity.VKServiceType as ServiceTypes
import java.util.ArrayList
import java.util.Arrays

class AuthActivity : PolicyActivity() {

    /**
     * Set in onCreate; it anchors the snackbar and is used to find the NavController.
     */
    var navHostView: View? = null
    /**
     * Set only when VK returns RESULT_OK and cleared once the server check is handled or VK is
     * cancelled.
     */
    var vkToken: String? = null
    var snackbar: Snackbar? = null

    override fun showConnectionError(e: Throwable?) {
        super.showConnectionError(e)
        // dismisses the loading snackbar
        snackbar?.dismiss()
    }

    fun checkVkRegistration(token: String) {
        // Needs onCreate to have set navHostView. The indefinite snackbar stays up until a
        // connection error, a successful sign-in or the move to VK sign-up dismisses it.
        snackbar = Snackbar.make(navHostView!!, R.string.loading_in_progress, Snackbar.LENGTH_INDEFINITE).also {
            it.show()
        }

        // The error callback drops the throwable and passes null; showConnectionError still
        // dismisses the snackbar and leaves vkToken set.
        RxCalls.call(disposables, App.app.getUserApi().vk_registered_check(token),
                ::onVkTokenStatusAcquared, { showConnectionError(null) }, {})
    }

    /**
     * In "login" mode the snackbar stays up while vk_auth runs. A mode other than "login" or "reg"
     * only clears the token.
     */
    private fun onVkTokenStatusAcquared(check: MiscApi.AuthCheck) {
        when (check.mode) {
            "login" -> vkToken?.let {
                RxCalls.call(disposables, App.app.getUserApi().vk_auth(it),
                        AuthSuccessHandler(this), AuthErrorHandler(this), {})
            }
            "reg" -> {
                // RegisterViaVkFr reads this "token" argument in its onViewCreated.
                val bundle = Bundle(1).apply { putString("token", vkToken) }
                snackbar?.dismiss()
                Navigation.findNavController(navHostView!!).navigate(R.id.toRegisterViaVk, bundle, null)
            }
        }
        // This runs after vk_auth has been started, and the lambda already captured the token.
        // Clearing it makes the next onVkClick open a new VK authorization.
        vkToken = null
    }

    fun onAuthorized(userId: Long, sessionID: String) {
        App.sessionId = sessionID
        App.userId = userId
        // "last" stores App.lastTime unchanged; apply() writes the preferences asynchronously.
        val editor = App.app.getSharedPreferences("userData", Context.MODE_PRIVATE).edit()
        editor.putString("session_id", App.sessionId)
        editor.putLong("userID", App.userId)
        editor.putLong("last", App.lastTime)
        editor.apply()
        // Observers of sessionState learn of the sign-in before the activity finishes.
        App.sessionState.onNext(true)
        snackbar?.dismiss()
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        navHostView = findViewById<View>(R.id.auth_nav_host_fr)
        findViewById<View>(R.id.auth_nav_host_fr).setOnTouchListener(NavTouchListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 10485 is the request code of the VK authorization screen
        if (requestCode == 10485) {
            if (resultCode == RESULT_OK) {
                // The token is read from the VK SDK's current token, not from the result intent.
                val res: VkToken = VkToken.currentToken()
                val token = res.accessToken
                if (token != null) {
                    vkToken = token
                    checkVkRegistration(token)
                } else {
                    Toast.makeText(this, "vk_responce_error", Toast.LENGTH_SHORT).show()
                }
            } else if (resultCode == RESULT_CANCELED) {
                // If the error id is missing it falls back to 0. If no error is found, string
                // concatenation shows "vk_error: null".
                val error = VkObjectRegistry.getRegisteredObject(data?.getLongExtra("vk_extra_error_id", 0L) ?: 0L) as VkApiError?
                Toast.makeText(this, "vk_error: " + error?.errorMessage, Toast.LENGTH_SHORT).show()
                vkToken = null
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed(view: View) = onBackPressed()


    fun onVkClick(view: View) {
        // A token survives only if the server check failed with a connection error, so a retry
        // here skips VK authorization.
        vkToken?.run { checkVkRegistration(this) }
                ?: run {
                    // starts the VK authorization screen with the "offline" scope
                    val scopes = ArrayList(Arrays.asList(*arrayOf<String?>()))
                    if (!scopes.contains("offline")) {
                        scopes.add("offline")
                    }
                    VkAuthConfig.scopes = scopes
                    val intent = Intent(applicationContext, VKServiceActivity::class.java)
                    intent.putExtra("arg1", ServiceTypes.Authorization.name)
                    intent.putExtra("arg4", VkAuthConfig.appId)
                    intent.putStringArrayListExtra("arg2", scopes)
                    // The request code matches the check in onActivityResult.
                    startActivityForResult(intent, 10485)
                }
    }
}
