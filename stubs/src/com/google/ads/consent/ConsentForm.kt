// Stand-in for Google's Consent SDK (com.google.ads.consent, not served here). Google's web form can't be had:
// load() reports the form loaded, show() reports it opened and then closed with the status left as it was.
package com.google.ads.consent

import android.content.Context
import java.net.URL

class ConsentForm private constructor(private val context: Context?, private val listener: ConsentFormListener?) {

    fun load() { listener?.onConsentFormLoaded() }

    fun show() {
        listener?.onConsentFormOpened()
        val status = context?.getSharedPreferences("consent_standin", Context.MODE_PRIVATE)?.getString("status", null)
        listener?.onConsentFormClosed(ConsentStatus.valueOf(status ?: "UNKNOWN"), false)
    }

    class Builder(private val context: Context?, private val privacyPolicyUrl: URL) {
        private var listener: ConsentFormListener? = null
        fun withListener(listener: ConsentFormListener) = apply { this.listener = listener }
        fun withPersonalizedAdsOption() = this
        fun withNonPersonalizedAdsOption() = this
        fun build() = ConsentForm(context, listener)
    }
}
