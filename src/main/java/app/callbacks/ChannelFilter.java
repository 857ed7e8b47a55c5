/*
 * Checks a single value by a kind code fixed at construction, choosing a sign, range or non-empty
 * test, while the list check ignores kind. Each branch casts directly, so the caller must pass the
 * type its kind expects.
 */
package app.callbacks;

import java.util.List;

import app.validation.ListValidator;
import app.validation.ValueValidator;

public final class ChannelFilter implements ValueValidator, ListValidator {
    public final int kind;

    public ChannelFilter(int i) {
        this.kind = i;
    }

    @Override
    public final boolean isValid(List list) {
        return list.size() >= 1;
    }

    @Override
    public final boolean isValid(Object value) {
        switch (this.kind) {
            case 0:
            case 1:
            case 4:
            case 6:
            case 9:
            case 10:
            case 20:
            case 25:
            case 26:
                return ((Integer) value).intValue() >= 0;
            case 17:
                // Strictly positive: 0 fails here, while the kinds listed above accept it.
                return ((Integer) value).intValue() > 0;
            case 18:
                return ((Double) value).doubleValue() > 0.0;
            case 19:
            case 24: {
                double doubleValue = (Double) value;
                return doubleValue >= 0.0 && doubleValue <= 1.0;
            }
            // Kinds 23 and 27 share the default branch, so any unlisted kind also requires a
            // non-empty String.
            case 23:
            case 27:
            default:
                return ((String) value).length() >= 1;
        }
    }
}
