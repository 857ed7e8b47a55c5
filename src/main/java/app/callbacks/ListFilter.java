/*
 * Validates values and lists by kind: kinds 0 and 2 require a non-negative Integer, and every
 * other kind requires a non-empty String. The list check gives the same answer for every kind,
 * passing only lists with one or more elements.
 */
package app.callbacks;

import java.util.List;

import app.validation.ListValidator;
import app.validation.ValueValidator;

public final class ListFilter implements ValueValidator, ListValidator {
    public final int kind;

    public ListFilter(int i) {
        this.kind = i;
    }

    @Override
    public final boolean isValid(Object value) {
        switch (this.kind) {
            case 0:
                return ((Integer) value).intValue() >= 0;
            case 2:
                return ((Integer) value).intValue() >= 0;
            default:
                // An Integer passed with any kind except 0 or 2 lands here and throws
                // ClassCastException.
                return ((String) value).length() >= 1;
        }
    }

    @Override
    public final boolean isValid(List list) {
        switch (this.kind) {
            case 1:
                if (list.size() < 1) {
                    return false;
                }
                return true;
            default:
                if (list.size() < 1) {
                    return false;
                }
                return true;
        }
    }
}
