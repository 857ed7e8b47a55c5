/*
 * Variant-keyed value predicates, numbered differently from the other validator, plus error
 * callbacks. a accepts any list with at least one element in every case. d picks a string, double
 * or integer test by variant. accept logs a throwable's message under a health-check label, apply
 * turns a throwable into an open-timeout failure, and b does nothing.
 */
package app.backstack;

import da.e0_2;

import app.validation.y;

import java.util.List;

public final class SettingsValidator implements ic.c_2, z3.q_2.a_2, e0_2.a_2, y, hb.m_2 {
    /**
     * The variant must match the runtime type d receives. Cases 3, 14 and the default expect
     * String; 5, 16, 17 and 25 expect Double; the rest expect Integer.
     */
    public final int variant;

    public SettingsValidator(int variant) {
        this.variant = variant;
    }

    @Override
    public final boolean a(List list) {
        switch (this.variant) {
            case 9:
                od.k_2.f(list, "it");
                // !(size < 1) means at least one element: [] gives false, [x] gives true.
                return !(list.size() < 1);
            case 11:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            case 20:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            case 21:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            case 24:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            case 26:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
            default:
                od.k_2.f(list, "it");
                return !(list.size() < 1);
        }
    }

    @Override
    public final void accept(Object obj) {
        a3.h_2.g(od.k_2.k(((Throwable) obj).getMessage(), "checkDbHealth(): "));
    }

    @Override
    public final void b(boolean z) {
    }

    @Override
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        r3.b_2 ignored = z3.q_2.f;
        // apply never returns normally. It always throws, keeping the incoming throwable as the
        // cause.
        throw new a4.a_2("Timed out while trying to open db.", th);
    }

    @Override
    public final boolean d(Object obj) {
        boolean inRange;
        switch (this.variant) {
            case 3:
                String str = (String) obj;
                od.k_2.f(str, "it");
                return !(str.length() < 1);
            case 5:
                // Strictly positive: 0.0 and NaN give false, 0.5 gives true.
                return ((Double) obj).doubleValue() > 0.0d;
            case 7:
                // Non-negative integers pass (0 gives true, -1 gives false). Cases 10, 13, 18, 19
                // and 27 apply the same test.
                return !(((Integer) obj).intValue() < 0);
            case 10:
                return !(((Integer) obj).intValue() < 0);
            case 13:
                return !(((Integer) obj).intValue() < 0);
            case 14:
                String str2 = (String) obj;
                od.k_2.f(str2, "it");
                return !(str2.length() < 1);
            case 16:
                double doubleValue = ((Double) obj).doubleValue();
                // Inclusive range [0, 1]: 0.0 and 1.0 pass, 1.5 fails. The negated comparisons
                // also reject NaN. Cases 17 and 25 repeat this test.
                if (!(doubleValue >= 0.0d) || !(doubleValue <= 1.0d)) {
                    inRange = false;
                } else {
                    inRange = true;
                }
                return inRange;
            case 17:
                double doubleValue2 = ((Double) obj).doubleValue();
                if (!(doubleValue2 >= 0.0d) || !(doubleValue2 <= 1.0d)) {
                    inRange = false;
                } else {
                    inRange = true;
                }
                return inRange;
            case 18:
                return !(((Integer) obj).intValue() < 0);
            case 19:
                return !(((Integer) obj).intValue() < 0);
            case 25:
                double doubleValue3 = ((Double) obj).doubleValue();
                if (!(doubleValue3 >= 0.0d) || !(doubleValue3 <= 1.0d)) {
                    inRange = false;
                } else {
                    inRange = true;
                }
                return inRange;
            case 27:
                return !(((Integer) obj).intValue() < 0);
            default:
                // Unlike the other validator, whose default is an integer test, the default case
                // here is the non-empty string check, so "" gives false.
                String str3 = (String) obj;
                od.k_2.f(str3, "it");
                return !(str3.length() < 1);
        }
    }
}
