/*
 * Handles clicks on the policy screen by kind; kind 1 opens the web screen with the privacy URL
 * extra, and any other kind does nothing.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import app.ui.PolicyActivity;
import ru.obravo.R;
import ru.obravo.other.WebActivity;

/**
 * Click actions of the policy dialog, by kind: 1 opens the privacy policy page.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final PolicyActivity activity;

    public ActionClickListener(int kind, PolicyActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            // The policy activity itself serves as the Context of the intent.
            activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", R.string.privacy_url));
        }
    }

}
