// Stand-in for VK's sign-in screen (VKServiceActivity's Authorization step needs VK's servers or app), on the host's
// side: where the app starts VKServiceActivity, the host starts this one with the app's intent. It asks for a
// VK account name; OK makes a token for that account the SDK's current one (as VKSdk does on a real sign-in) and
// answers RESULT_OK; back answers RESULT_CANCELED with a registered VKError (VK_CANCELED) under
// "vk_extra_error_id", as VKServiceActivity does. The token is "vk:" + the account, so a server can tell accounts apart.
package com.vk.sdk

import android.app.Activity
import android.os.Bundle
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.vk.sdk.api.VKError

class VKSignInStandInActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val account = EditText(this).apply { hint = "VK account" }
        val ok = Button(this).apply { text = "OK" }
        ok.setOnClickListener {
            val name = account.text.toString().trim()
            if (name.isNotEmpty()) {
                VKAccessToken.replaceToken(applicationContext, VKAccessToken.tokenFromParameters(
                    mapOf("access_token" to "vk:$name", "user_id" to name, "expires_in" to "0")))
                setResult(RESULT_OK)
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(account)
            addView(ok)
        })
    }

    override fun onBackPressed() {
        setResult(RESULT_CANCELED, Intent().putExtra("vk_extra_error_id", VKError(VKError.VK_CANCELED).registerObject()))
        finish()
    }
}
