package ru.sybevio.android.billing;

import android.app.Activity;

import ru.obravo.R;

/** The purchase offer shown on choosing the retouch tool. */
public class RetouchPurchaseOffer extends PurchaseOffer {
    public RetouchPurchaseOffer(Activity activity) {
        super(activity);
    }

    @Override
    protected int messageRes() {
        return R.string.legacy_retouch_offer;
    }
}
