/*
 * Validates values with a selector fixed at construction. Kinds 0 and 5 accept fractions in the
 * closed range 0 to 1, and the other kinds accept non-negative ints. The list check has two
 * branches that give the same result, so it needs at least one element either way.
 */
package app.callbacks;

import app.validation.ListValidator;
import app.validation.ValueValidator;

import java.util.List;

/**
 * Range and list size validators, chosen by {@code kind}.
 */
public final class IntRangeFilter implements ValueValidator, ListValidator {
    public final int kind;

    public IntRangeFilter(int kind) { this.kind = kind; }

    @Override
    public final boolean isValid(List designs) {
        switch (kind) {
            case 2:
            {
                od.k_2.f(designs, "it");
                return designs.size() >= 1;
            }
            default:
            {
                od.k_2.f(designs, "it");
                return designs.size() >= 1;
            }
        }
    }

    @Override
    public final boolean isValid(Object num) {
        switch (kind) {
            case 0:
            {
                // These kinds expect a boxed Double, so 0.0 and 1.0 pass and 1.01 fails. An
                // Integer passed here throws ClassCastException.
                double v = (double) num;
                return v >= 0.0 && v <= 1.0;
            }
            case 5:
            {
                double v = (double) num;
                return v >= 0.0 && v <= 1.0;
            }
            default:
            {
                // Any other kind expects an Integer, so 0 passes and -1 fails.
                int v = (int) num;
                return v >= 0;
            }
        }
    }
}
