/*
 * Shows the auth settings layout and closes itself once any activity it launched returns.
 */
package ru.obravo.social.other

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import ru.obravo.R
import ru.obravo.utills.UtilityActivity2

class AuthSettingsActivity: UtilityActivity2() {
    override fun startAuthActivity() {
        super.startAuthActivity()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Neither the request code nor the result code is checked, so every returning result,
        // cancelled included, reaches the caller as RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_settings)
    }
}
