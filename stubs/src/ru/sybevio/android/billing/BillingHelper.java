// Stand-in for the old program's in-app billing helper (Google Play billing can't be had here). It answers UNPAID:
// nothing is purchased or unlocked, and a purchase request ends in a BillingException, so every purchase check in
// the callers stays in force.
package ru.sybevio.android.billing;

import android.app.Activity;
import android.content.Intent;

import ru.sybevio.android.billing.iab.exceptions.BillingException;

public class BillingHelper {
    /** Premium start effects are unlocked. Never set by the stand-in. */
    public static boolean premiumUnlocked = false;
    /** The full version is bought. Never set by the stand-in. */
    public static boolean purchased = false;

    private Activity activity;

    public BillingHelper(Activity activity) {
        this.activity = activity;
    }

    /** Starts the purchase of premium; the billing service is not available, so it always fails. */
    public void purchasePremium() throws BillingException {
        if (activity == null) throw new IllegalStateException("billing helper released");
        throw new BillingException("billing service unavailable");
    }

    /** Returns true when the result belonged to a purchase flow; none is ever started here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return handleActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        activity = null;
    }
}
