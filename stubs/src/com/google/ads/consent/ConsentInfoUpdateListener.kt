// Stand-in for Google's Consent SDK (com.google.ads.consent, not served here): the answer to a consent info update.
package com.google.ads.consent

interface ConsentInfoUpdateListener {
    fun onConsentInfoUpdated(consentStatus: ConsentStatus)
    fun onFailedToUpdateConsentInfo(reason: String)
}
