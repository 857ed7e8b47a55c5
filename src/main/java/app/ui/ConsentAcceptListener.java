/*
 * Handles a click in the policy dialog. It stores acceptance, and for EU users the checkbox state
 * too, then dismisses the dialog. For EU users it also passes consent settings to the consent SDK,
 * and in every case it opens the main screen.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public final class ConsentAcceptListener implements View.OnClickListener {

    public final PolicyActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final SharedPreferences prefs;
    public final boolean isEu;
    public final CheckBox checkBox;

    public ConsentAcceptListener(PolicyActivity activity, androidx.appcompat.app.AlertDialog dialog,
            SharedPreferences prefs, boolean isEu, CheckBox checkBox) {
        this.activity = activity;
        this.dialog = dialog;
        this.prefs = prefs;
        this.isEu = isEu;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        PolicyActivity activity = this.activity;
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        SharedPreferences prefs = this.prefs;
        boolean isEu = this.isEu;
        CompoundButton checkBox = this.checkBox;
        // The checkbox becomes 1 when checked and 0 otherwise; this one value is both the stored
        // "age" and, through the comparison below, the under-age flag.
        int checked = checkBox.isChecked() ? 1 : 0;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("license_accepted2", true);
        if (isEu) {
            editor.putInt("age", checked);
        }
        editor.apply();
        dialog.dismiss();
        if (isEu) {
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
            // Example: an unchecked box gives checked 0, so the user is tagged as under the age of
            // consent; a checked box tags them as not under age.
            ConsentInformation.getInstance(activity).setTagForUnderAgeOfConsent(checked == 0);
        }
        prefs.getInt("age", -1);
        activity.openMainScreen();
    }

}
