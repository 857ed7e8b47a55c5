// Stand-in for Google's Consent SDK (com.google.ads.consent, not served here). No Google server is asked: the
// status is the one last set on this device (UNKNOWN at first), kept in its own preferences; the request counts
// as in the EEA only when the system property "consent.eea" is "true"; there are no ad providers.
package com.google.ads.consent

import android.content.Context

class ConsentInformation private constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("consent_standin", Context.MODE_PRIVATE)

    fun requestConsentInfoUpdate(publisherIds: Array<String>, listener: ConsentInfoUpdateListener) =
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs.getString("status", null) ?: "UNKNOWN"))

    fun isRequestLocationInEeaOrUnknown() = System.getProperty("consent.eea") == "true"

    fun getAdProviders(): List<Any> = emptyList()

    fun setConsentStatus(consentStatus: ConsentStatus) = prefs.edit().putString("status", consentStatus.name).apply()

    fun setTagForUnderAgeOfConsent(underAge: Boolean) = prefs.edit().putBoolean("under_age", underAge).apply()

    companion object {
        @JvmStatic fun getInstance(context: Context) = ConsentInformation(context)
    }
}
