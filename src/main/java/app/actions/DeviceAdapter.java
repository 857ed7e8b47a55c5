/*
 * Holds several unrelated behaviours in one class, chosen by the kind given to the constructor:
 * list and value checks, a function that either reads info from a database object or turns a
 * report into UTF-8 JSON bytes, a device form-factor label and a view holder factory. Interface
 * methods switch on kind where behaviours differ, while extract, accept and createViewHolder
 * ignore it.
 */
package app.actions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.List;

public final class DeviceAdapter implements ic.Consumer, l8.VersionComponent.Extractor, r3.Transformer,
    rb.ViewHolderFactory, app.validation.ValueValidator, app.validation.ListValidator {

    /**
     * Fixed at construction and read by every switch in this class; a kind not listed in a switch
     * falls to that switch's default branch.
     */
    public final int kind;

    // kind selects which of the merged behaviours this instance runs
    public DeviceAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Every branch needs at least one element, so the result is the same for all kinds: an empty
     * list fails and a one-element list passes.
     */
    @Override public final boolean isValidList(final List list) {
        switch(kind) {
            case 8: return list.size() >= 1;
            case 16: return list.size() >= 1;
            case 17: return list.size() >= 1;
            case 19: return list.size() >= 1;
            case 21: return list.size() >= 1;
            case 23: return list.size() >= 1;
            default: return list.size() >= 1;
        }
    }

    @Override
    public final Object apply(final Object o) {
        switch(kind) {
            case 0:
                return ((y0.Database) o).readInfo();
            default: {
                // Any kind other than 0 expects a report and encodes it with the shared serializer
                // into an in-memory writer.
                final r7.Report report = (r7.Report) o;
                final c8.JsonEncoder serializer = app.json.adapters.ReportSerializer.encoder;
                final StringWriter writer = new StringWriter();
                try {
                    serializer.encode(report, writer);
                }
                catch(final IOException ex) {}
                // The writer's text is converted with the UTF-8 charset, so the text "{}" gives a
                // 2-byte array.
                return writer.toString().getBytes(Charset.forName("UTF-8"));
            }
        }
    }

    @Override
    public final String extract(final Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Checks run in a fixed order and the first matching feature wins, so a device reporting
        // both the television and watch features is labelled "tv"; no match gives the empty
        // string.
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            return "tv";
        }
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH)) {
            return "watch";
        }
        // The automotive check runs only on API 23 or newer and the embedded check only on API 26
        // or newer, so older versions never get those labels.
        if (sdkInt >= 23 && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
            return "auto";
        }
        if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_EMBEDDED)) {
            return "embedded";
        }
        return "";
    }

    /**
     * Strings need at least one character, integers must be non-negative, and kind 24 takes a
     * double in the closed range 0.0 to 1.0, so 1.0 passes and 1.01 fails; an argument of another
     * type throws ClassCastException.
     */
    @Override public final boolean isValid(final Object o) {
        switch(kind) {
            case 6: return ((String) o).length() >= 1;
            case 7: return (Integer) o >= 0;
            case 9: return (Integer) o >= 0;
            case 10: return (Integer) o >= 0;
            case 11: return (Integer) o >= 0;
            case 13: return ((String) o).length() >= 1;
            case 14: return (Integer) o >= 0;
            case 15: return ((String) o).length() >= 1;
            case 18: return (Integer) o >= 0;
            case 20: return ((String) o).length() >= 1;
            case 24: {
                final double value = (Double) o;
                return value >= 0.0 && value <= 1.0;
            }
            default: return (Integer) o >= 0;
        }
    }

    /**
     * Ignores its argument for every kind.
     */
    @Override public final void accept(final Object result) {
    }

    /**
     * Always builds the primary holder, passing the parent, listener and request manager straight
     * through.
     */
    @Override public final rb.ItemAdapter.Holder createViewHolder(final ViewGroup parent, final ca.ClickListener listener, final ui.RequestManager requestManager) {
        return new rb.PrimaryHolder(parent, listener, requestManager);
    }
}
