/*
 * Runnable that, for any kind other than 0, treats its target as the settings fragment, shows a
 * short "Account deleted" toast in that fragment's context and then clears the app session.
 */
package app.actions;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ru.obravo.App;
import ru.obravo.social.other.SettingsFr;

public final class AccountDeleteTask implements Runnable {

    public final Object target;
    public final int kind;

    // kind selects which of the merged behaviours this instance runs
    public AccountDeleteTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                throw null;
            default: {
                Fragment settings = (SettingsFr) target;
                // requireContext throws if the fragment is not attached, and in that case the
                // session below is not cleared either.
                Toast.makeText(settings.requireContext(), "Account deleted", Toast.LENGTH_SHORT).show();
                App.Session.INSTANCE.clearSession();
                return;
            }
        }
    }
}
