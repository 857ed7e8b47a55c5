package subscriptions

import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentStatus
import ru.obravo.social.other.SettingsFr

/**
 * Only c reacts, by calling h on consentForm when set; the other callbacks do nothing.
 */
internal class ConsentListener(private val settings : SettingsFr) : ConsentFormListener() {
    override fun onConsentFormClosed(consentStatus: ConsentStatus, userPrefersAdFree: Boolean) {}
    override fun c() {
        settings.consentForm?.h()
    }
    override fun onConsentFormError(errorDescription: String) {}
    override fun d() {}
}
