/*
 * Checks a value or a list against a rule chosen by the kind passed to the constructor. a accepts
 * any list with at least one element, whatever the kind. d requires a non-empty String for kinds
 * 4, 9, 10, 15, 18 and 25. It requires a Double from 0 to 1 inclusive for kinds 17 and 21, and a
 * non-negative Integer for every other kind.
 */
package app.validation;

import java.util.List;

// kind selects which rule a value or list is checked against.
public final class ValueValidator implements SortedLongList, BaseProvider {

    public final int kind;

    public ValueValidator(int i) {
        this.kind = i;
    }

    @Override
    public final boolean a(List list) {
        // Every branch, default included, applies the same size check, so kind has no effect here;
        // an empty list always fails.
        switch (kind) {
            case 11:
                return list.size() >= 1;
            case 12:
                return list.size() >= 1;
            case 13:
                return list.size() >= 1;
            case 14:
                return list.size() >= 1;
            case 16:
                return list.size() >= 1;
            case 20:
                return list.size() >= 1;
            case 22:
                return list.size() >= 1;
            case 2:
                return list.size() >= 1;
            case 6:
                return list.size() >= 1;
            case 26:
                return list.size() >= 1;
            case 27:
                return list.size() >= 1;
            default:
                return list.size() >= 1;
        }
    }

    @Override
    public final boolean d(Object obj) {
        boolean z = false;
        switch (kind) {
            case 10:
                // A value that is not a String throws ClassCastException, and null throws
                // NullPointerException, instead of returning false.
                return ((String) obj).length() >= 1;
            case 15:
                return ((String) obj).length() >= 1;
            case 18:
                return ((String) obj).length() >= 1;
            case 25:
                return ((String) obj).length() >= 1;
            case 4:
                return ((String) obj).length() >= 1;
            case 9:
                return ((String) obj).length() >= 1;
            case 17:
                // z records the lower bound. For example, 0.5 passes both checks, while 1.2 sets z
                // but fails the upper bound and -0.1 fails at once.
                if (((Double) obj).doubleValue() >= 0) {
                    z = true;
                }
                if (z && ((Double) obj).doubleValue() <= 1) {
                    return true;
                }
                return false;
            case 21:
                if (((Double) obj).doubleValue() >= 0) {
                    z = true;
                }
                if (z && ((Double) obj).doubleValue() <= 1) {
                    return true;
                }
                return false;
            default:
                // Unboxing means a non-Integer throws ClassCastException and null throws
                // NullPointerException; 0 is accepted.
                return (Integer) obj >= 0;
        }
    }
}
