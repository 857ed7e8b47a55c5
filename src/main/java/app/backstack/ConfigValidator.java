/*
 * Value predicates keyed by a variant code. a accepts a list with at least one element, and every
 * case tests this the same way, so the variant matters only for d. d accepts, depending on the
 * case, a non-empty string, a positive double, a double in [0, 1], a positive int or a
 * non-negative int. accept does nothing.
 */
package app.backstack;

import app.validation.y;

import java.util.List;

public final class ConfigValidator implements ic.c_2, y, hb.m_2 {
    /**
     * For d, the value's runtime type must match the case: String for 3, 13 and 19, Double for 4
     * and 5, and Integer for all others. Otherwise the cast throws.
     */
    public final int variant;

    public ConfigValidator(int variant) {
        this.variant = variant;
    }

    @Override
    public final boolean a(List list) {
        switch (this.variant) {
            case 7:
                od.k_2.f(list, "it");
                // !(size < 1) means size >= 1, so [] gives false and [x] gives true.
                return !(list.size() < 1);
            case 10:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            case 15:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            case 20:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            case 21:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            case 22:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            case 24:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            case 25:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            case 26:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            case 27:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            default:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
        }
    }

    @Override
    public final boolean d(Object obj) {
        switch (this.variant) {
            case 3:
                String str = (String) obj;
                od.k_2.f(str, "it");
                return !(str.length() < 1);
            case 4:
                // The test is strictly positive, so 0.0 gives false, and NaN gives false because
                // every comparison with NaN is false.
                return ((Double) obj).doubleValue() > 0.0d;
            case 5:
                double doubleValue = ((Double) obj).doubleValue();
                boolean inRange = true;
                // Both bounds are inclusive, so 0.0 and 1.0 pass while 1.01 and -0.1 fail.
                // Negating the comparisons also makes NaN fail.
                if (!(doubleValue >= 0.0d) || !(doubleValue <= 1.0d)) {
                    inRange = false;
                }
                return inRange;
            case 11:
                // Cases 11 and 12 reject zero (0 gives false, 1 gives true). Cases 17, 18, 23, 28
                // and the default accept 0 and reject only negatives such as -1.
                return !(((Integer) obj).intValue() <= 0);
            case 12:
                return !(((Integer) obj).intValue() <= 0);
            case 13:
                String str2 = (String) obj;
                od.k_2.f(str2, "it");
                return !(str2.length() < 1);
            case 17:
                return !(((Integer) obj).intValue() < 0);
            case 18:
                return !(((Integer) obj).intValue() < 0);
            case 19:
                String str3 = (String) obj;
                od.k_2.f(str3, "it");
                return !(str3.length() < 1);
            case 23:
                return !(((Integer) obj).intValue() < 0);
            case 28:
                return !(((Integer) obj).intValue() < 0);
            default:
                return !(((Integer) obj).intValue() < 0);
        }
    }

    @Override
    public final void accept(Object obj) {
    }
}
