/*
 * Validates values by kind and lists by size. Kind 3 requires a non-negative Integer, while every
 * other kind requires a String of length one or more. The list check passes any list with at least
 * one element, the same for every kind.
 */
package app.callbacks;

import java.util.List;

import app.validation.ListValidator;
import app.validation.ValueValidator;

public final class SizeFilter implements ListValidator, ValueValidator {
    public final int kind;

    public SizeFilter(int i) {
        this.kind = i;
    }

    @Override
    public final boolean isValid(Object value) {
        switch (this.kind) {
            case 3:
                return ((Integer) value).intValue() >= 0;
            default:
                return ((String) value).length() >= 1;
        }
    }

    @Override
    public final boolean isValid(List list) {
        switch (this.kind) {
            case 0:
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
