/*
 * Checks decoded JSON values against a rule chosen by an integer index: rule 1, 2 or 17 needs a
 * non-empty string, rule 5 or 26 a double within zero to one, and every other index a non-negative
 * integer, while any list must hold at least one element.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.util.List;

import validation.BaseProvider;
import validation.SortedLongList;

public final class RuleValidator implements JsonFields.FieldValidator, BaseProvider, SortedLongList {
    // Selects which of the validation rules this instance applies.
    public final int ruleIndex;

    public RuleValidator(int ruleIndex) {
        this.ruleIndex = ruleIndex;
    }

    @Override
    public final Object readJson(JsonReader jsonReader) {
        return JsonFields.read(jsonReader);
    }

    @Override
    public final boolean acceptsValue(Object it) {
        boolean z = true;
        // The cast depends on ruleIndex, so a value of the wrong boxed type throws
        // ClassCastException and a null throws NullPointerException instead of returning false.
        switch (this.ruleIndex) {
            case 1: {
                String text = (String) it;
                return text.length() >= 1;
            }
            case 2: {
                String text = (String) it;
                return text.length() >= 1;
            }
            case 5: {
                double doubleValue = ((Double) it).doubleValue();
                // Bounds are inclusive, so 0.0 and 1.0 pass; 1.5 fails the upper check, and NaN
                // fails both comparisons.
                if (!(doubleValue >= 0.0d) || !(doubleValue <= 1.0d)) {
                    z = false;
                }
                return z;
            }
            case 17: {
                String text = (String) it;
                return text.length() >= 1;
            }
            case 21: {
                int intValue = ((Integer) it).intValue();
                return intValue >= 0;
            }
            case 26: {
                double doubleValue = ((Double) it).doubleValue();
                if (!(doubleValue >= 0.0d) || !(doubleValue <= 1.0d)) {
                    z = false;
                }
                return z;
            }
            case 27: {
                int intValue = ((Integer) it).intValue();
                return intValue >= 0;
            }
            // Any unlisted index, including zero or negative ones, falls here.
            default: {
                int intValue = ((Integer) it).intValue();
                return intValue >= 0;
            }
        }
    }

    @Override
    public final boolean acceptsList(List list) {
        // Only emptiness is checked; the elements themselves are not validated.
        return list.size() >= 1;
    }
}
