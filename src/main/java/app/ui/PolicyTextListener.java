/*
 * On each checkbox change, rewrites the policy dialog's title and body from string resources: the
 * title follows the checked state, and the body follows the EU flag fixed at construction.
 */
package app.ui;

import android.os.Build;
import android.text.Html;
import android.widget.CompoundButton;
import android.widget.TextView;

import ru.obravo.R;

import utils.HtmlHelper;

public final class PolicyTextListener implements CompoundButton.OnCheckedChangeListener {

    public final TextView title;
    public final PolicyActivity activity;
    public final TextView text;
    public final boolean isEu;

    public PolicyTextListener(TextView title, PolicyActivity activity, TextView text, boolean isEu) {
        this.title = title;
        this.activity = activity;
        this.text = text;
        this.isEu = isEu;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        TextView title = this.title;
        androidx.appcompat.app.AppCompatActivity host = this.activity;
        TextView text = this.text;
        boolean isEU = this.isEu;
        // API 24 and up converts HTML through HtmlHelper, older versions through the framework's
        // one-argument Html.fromHtml; both branches pick the same resources.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 24) {
            // Example: checked with isEu false gives policy_accept as title and policy_main_text
            // as body; the body is set again on every change although it never depends on
            // isChecked.
            title.setText(HtmlHelper.fromHtml(host.getResources().getString(
                    isChecked ? R.string.policy_accept : R.string.policy_deny)));
            text.setText(HtmlHelper.fromHtml(host.getResources()
                    .getString(isEU ? R.string.policy_main_text_eu : R.string.policy_main_text)));
        } else {
            title.setText(Html.fromHtml(host.getResources().getString(
                    isChecked ? R.string.policy_accept : R.string.policy_deny)));
            text.setText(Html.fromHtml(host.getResources()
                    .getString(isEU ? R.string.policy_main_text_eu : R.string.policy_main_text)));
        }
    }

}
