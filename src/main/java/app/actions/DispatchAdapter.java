/*
 * Bundles several behaviours behind the constructor's kind: list and value checks, a success
 * predicate on results, a string taken from a registrar method, and a function that either reads
 * state from a database object (kind 0) or turns cursor rows into a list of event contexts. The
 * cursor path reads columns 1 to 3 of each row and builds one event per row.
 */
package app.actions;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.google.firebase.FirebaseCommonRegistrar;

import java.util.ArrayList;
import java.util.List;

public final class DispatchAdapter implements ic.Predicate, z3.EventStore.Function, l8.VersionComponent.Extractor,
    app.validation.ValueValidator, app.validation.ListValidator {

    public final int kind;

    // kind selects which of the merged behaviours this instance runs
    public DispatchAdapter(int kind) {
        this.kind = kind;
    }

    @Override public final boolean isValidList(final List list) {
        switch(kind) {
            case 9: return list.size() >= 1;
            case 15: return list.size() >= 1;
            case 18: return list.size() >= 1;
            case 20: return list.size() >= 1;
            case 21: return list.size() >= 1;
            case 22: return list.size() >= 1;
            // Kind 24 is the only one here that needs two elements: a one-element list passes for
            // every other kind but fails for 24.
            case 24: return list.size() >= 2;
            case 25: return list.size() >= 1;
            case 26: return list.size() >= 1;
            case 27: return list.size() >= 1;
            default: return list.size() >= 1;
        }
    }

    @Override
    public final Object apply(final Object o) {
        switch(kind) {
            case 0:
                return ((y0.Database) o).readState();
            default: {
                final Cursor cursor = (Cursor) o;
                final ArrayList<Object> result = new ArrayList<>();
                // Walks from the cursor's current position to its end and leaves the cursor open
                // for the caller.
                while(cursor.moveToNext()) {
                    final u3.EventContextImpl.Builder builder = u3.EventContext.builder();
                    builder.setName(cursor.getString(1));
                    // Column 1 holds the name and column 2 an integer that is mapped to a
                    // priority.
                    builder.setPriority(c4.PriorityMapping.valueOf(cursor.getInt(2)));
                    final String extras = cursor.getString(3);
                    // Column 3 is optional Base64 text; a null value leaves extras null instead of
                    // being decoded, and flag 0 is Base64.DEFAULT.
                    builder.extras = extras == null ? null : Base64.decode(extras, 0);
                    result.add(builder.build());
                }
                return result;
            }
        }
    }

    /**
     * Strings need at least one character and integers must be non-negative; a value of the other
     * type throws ClassCastException.
     */
    @Override public final boolean isValid(final Object o) {
        switch(kind) {
            case 4: return (Integer) o >= 0;
            case 5: return ((String) o).length() >= 1;
            case 6: return (Integer) o >= 0;
            case 7: return ((String) o).length() >= 1;
            case 11: return (Integer) o >= 0;
            case 12: return ((String) o).length() >= 1;
            case 13: return (Integer) o >= 0;
            case 16: return (Integer) o >= 0;
            case 17: return (Integer) o >= 0;
            case 23: return ((String) o).length() >= 1;
            default: return (Integer) o >= 0;
        }
    }

    /**
     * Ignores kind and passes only results whose isSucess() returns true.
     */
    @Override public final boolean test(final Object result) {
        return ((app.rules.functional.Result) result).isSucess();
    }

    @Override public final String extract(final Context context) {
        return FirebaseCommonRegistrar.a(context);
    }
}
