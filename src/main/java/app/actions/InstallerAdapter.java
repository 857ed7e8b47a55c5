/*
 * Combines, under a kind chosen at construction, list and value checks, an error logger, an
 * installer-name extractor and a view holder factory that builds the secondary holder. The
 * extractor asks the package manager which package installed this app and hands that name to a
 * registrar method.
 */
package app.actions;

import android.content.Context;
import android.view.ViewGroup;

import com.google.firebase.FirebaseCommonRegistrar;

import java.util.List;

public final class InstallerAdapter implements ic.Consumer, l8.VersionComponent.Extractor, rb.ViewHolderFactory,
    app.validation.ValueValidator, app.validation.ListValidator {

    public final int kind;

    // kind selects which of the merged behaviours this instance runs
    public InstallerAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * All kinds need at least one element, so only an empty list is rejected.
     */
    @Override public final boolean isValidList(final List list) {
        switch(kind) {
            case 6: return list.size() >= 1;
            case 8: return list.size() >= 1;
            case 14: return list.size() >= 1;
            case 16: return list.size() >= 1;
            case 17: return list.size() >= 1;
            case 18: return list.size() >= 1;
            case 19: return list.size() >= 1;
            default: return list.size() >= 1;
        }
    }

    @Override public final void accept(final Object o) {
        // Expects a Throwable; any other argument throws ClassCastException before logging, and a
        // null message logs as "downloadContent null".
        final Throwable throwable = (Throwable) o;
        a3.Logger.error("downloadContent " + throwable.getMessage());
    }

    @Override public final String extract(final Context context) {
        final String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // getInstallerPackageName returns null when no installer is recorded, such as for
        // sideloaded installs; that case gives the empty string without calling the registrar.
        return installerPackageName != null ? FirebaseCommonRegistrar.b(installerPackageName) : "";
    }

    @Override public final boolean isValid(final Object o) {
        switch(kind) {
            // Kind 4 accepts anything, even null, while every unlisted kind falls to the default
            // range check and expects a double between 0.0 and 1.0 inclusive.
            case 4: return true;
            case 5: return (Integer) o >= 0;
            case 7: return (Integer) o >= 0;
            case 10: return (Integer) o >= 0;
            case 12: return (Integer) o >= 0;
            case 13: return ((String) o).length() >= 1;
            case 22: return (Integer) o >= 0;
            case 23: return (Integer) o >= 0;
            case 24: return ((String) o).length() >= 1;
            case 25: return (Integer) o >= 0;
            case 26: return (Integer) o >= 0;
            case 28: return ((String) o).length() >= 1;
            default: {
                final double value = (Double) o;
                return value >= 0.0 && value <= 1.0;
            }
        }
    }

    @Override public final rb.ItemAdapter.Holder createViewHolder(final ViewGroup parent, final ca.ClickListener listener, final ui.RequestManager requestManager) {
        return new rb.SecondaryHolder(parent, listener, requestManager);
    }
}
