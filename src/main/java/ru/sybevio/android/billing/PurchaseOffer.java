package ru.sybevio.android.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import ru.obravo.R;
import ru.sybevio.android.billing.iab.exceptions.BillingException;

/**
 * Offers the full version before a limited action: "Buy" starts the purchase, "Not now" goes on
 * with the action without it.
 */
public class PurchaseOffer {
    protected final Activity activity;

    public PurchaseOffer(Activity activity) {
        this.activity = activity;
    }

    protected int messageRes() {
        return R.string.legacy_purchase_offer;
    }

    /** Shows the offer; onDeclined runs when the user goes on without buying. */
    public void show(Runnable onDeclined) {
        new AlertDialog.Builder(activity)
                .setMessage(messageRes())
                .setPositiveButton(R.string.legacy_buy, (dialog, which) -> buy())
                .setNegativeButton(R.string.legacy_later, (dialog, which) -> onDeclined.run())
                .show();
    }

    final void buy() {
        BillingHelper helper = new BillingHelper(activity);
        try {
            helper.purchasePremium();
        } catch (BillingException e) {
            Toast.makeText(activity, R.string.payment_error_try_later, Toast.LENGTH_SHORT).show();
        } finally {
            helper.release();
        }
    }
}
