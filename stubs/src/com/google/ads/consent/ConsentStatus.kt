// Stand-in for Google's Consent SDK (com.google.ads.consent, not served here): the consent status.
package com.google.ads.consent

enum class ConsentStatus { UNKNOWN, NON_PERSONALIZED, PERSONALIZED }
