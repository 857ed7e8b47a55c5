package subscriptions

import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentStatus
import ru.obravo.social.other.SettingsFr

/**
 * Only onConsentFormLoaded reacts, by calling show on consentForm when set; the other callbacks do nothing.
 */
internal class ConsentListener(private val settings : SettingsFr) : ConsentFormListener() {
    override fun onConsentFormClosed(consentStatus: ConsentStatus, userPrefersAdFree: Boolean) {}
    override fun onConsentFormLoaded() {
        settings.consentForm?.show()
    }
    override fun onConsentFormError(errorDescription: String) {}
    override fun onConsentFormOpened() {}
}
