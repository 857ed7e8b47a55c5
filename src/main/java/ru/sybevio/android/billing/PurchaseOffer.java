package ru.sybevio.android.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import ru.obravo.R;
import ru.sybevio.android.billing.iab.exceptions.BillingException;

/**
 * Offers the full version before a limited action: "Buy" starts the purchase, and the action goes on
 * only once it is bought; "Not now" closes the offer.
 */
public class PurchaseOffer {
    protected final Activity activity;

    public PurchaseOffer(Activity activity) {
        this.activity = activity;
    }

    protected int messageRes() {
        return R.string.legacy_purchase_offer;
    }

    /** Shows the offer; onPurchased runs once the full version is bought. */
    public void show(Runnable onPurchased) {
        new AlertDialog.Builder(activity)
                .setMessage(messageRes())
                .setPositiveButton(R.string.legacy_buy, (dialog, which) -> buy(onPurchased))
                .setNegativeButton(R.string.legacy_later, null)
                .show();
    }

    final void buy(Runnable onPurchased) {
        BillingHelper helper = new BillingHelper(activity);
        try {
            helper.purchasePremium();
            if (BillingHelper.purchased) onPurchased.run();
        } catch (BillingException e) {
            Toast.makeText(activity, R.string.payment_error_try_later, Toast.LENGTH_SHORT).show();
        } finally {
            helper.release();
        }
    }
}
