/*
 * Answers several validation and parsing interfaces from one object, with the constructor's type
 * code choosing the rule. isNonEmpty checks that a list has at least one element, accepts applies
 * a per-type check to a single setting value (non-empty string, fraction in 0..1, positive double
 * or non-negative int), test compares a Long against a fixed threshold, and parse delegates to
 * JsonFields.read. Only isNonEmpty and accepts look at type, and each switch sends codes it does
 * not list to its default branch.
 */
package app.backstack;

import android.util.JsonReader;

import app.prefs.Preference;

import ic.e_2;

import app.callbacks.SettingKey;
import app.callbacks.SettingsGroupA2;
import app.callbacks.SettingsGroupA3;
import app.callbacks.SettingsGroupB4;
import app.callbacks.SettingsGroupC4;
import app.callbacks.SettingsGroupF2;
import app.callbacks.SettingsGroupF5;
import app.callbacks.SettingsGroupH2;
import app.callbacks.SettingsGroupJ1;
import app.callbacks.SettingsGroupK;
import app.callbacks.SettingsGroupK2;
import app.callbacks.SettingsGroupL2;
import app.callbacks.SettingsGroupL4;
import app.callbacks.SettingsGroupM6;
import app.callbacks.SettingsGroupO4;
import app.callbacks.SettingsGroupP4;
import app.callbacks.SettingsGroupQ0;
import app.callbacks.SettingsGroupR0;
import app.callbacks.SettingsGroupR1;
import app.callbacks.SettingsGroupS4;
import app.callbacks.SettingsGroupU;
import app.callbacks.SettingsGroupV1;
import app.callbacks.SettingsGroupW0;
import app.callbacks.SettingsGroupW1;
import app.callbacks.SettingsGroupX2;
import app.callbacks.SettingsGroupX4;
import app.callbacks.SettingsGroupY0;
import app.callbacks.SettingsGroupY1;
import app.callbacks.SettingsGroupZ1;

import app.json.adapters.FileInfoAdapter;
import app.json.adapters.JsonFields;

import app.validation.BaseProvider;
import app.validation.SortedLongList;
import app.validation.ValueRule;

import java.util.List;

public final class SettingValidator implements e_2, JsonFields.FieldValidator, BaseProvider, SortedLongList {
    /**
     * Selects the branch in isNonEmpty and accepts; the two switches list different codes, so one
     * value can hit a named case in one and the default in the other.
     */
    public final int type;

    public SettingValidator(int type) {
        this.type = type;
    }

    /**
     * Whatever the type, the result is true for a list with one or more elements and false for an
     * empty one; the cases differ only in which settings group's static field they read first.
     */
    @Override
    public final boolean isNonEmpty(List list) {
        int type_ = this.type;
        switch (type_) {
            case 4: {
                FileInfoAdapter fileInfoAdapter = SettingsGroupU.ADAPTER;
                return list.size() >= 1;
            }
            case 5: {
                SettingKey settingKey = SettingsGroupQ0.KEY;
                return list.size() >= 1;
            }
            case 7: {
                SettingKey settingKey = SettingsGroupW0.KEY;
                return list.size() >= 1;
            }
            case 11: {
                SettingKey settingKey = SettingsGroupV1.KEY;
                return list.size() >= 1;
            }
            case 12: {
                SettingKey settingKey = SettingsGroupW1.KEY;
                return list.size() >= 1;
            }
            case 14: {
                SettingKey settingKey = SettingsGroupZ1.KEY;
                return list.size() >= 1;
            }
            case 15: {
                SettingKey settingKey = SettingsGroupA2.KEY;
                return list.size() >= 1;
            }
            case 19: {
                SettingKey settingKey = SettingsGroupK2.KEY;
                return list.size() >= 1;
            }
            case 20: {
                SettingKey settingKey = SettingsGroupL2.KEY;
                return list.size() >= 1;
            }
            case 21: {
                SettingKey settingKey = SettingsGroupX2.KEY;
                return list.size() >= 1;
            }
            case 23: {
                SettingKey settingKey = SettingsGroupB4.KEY;
                return list.size() >= 1;
            }
            case 24: {
                SettingKey settingKey = SettingsGroupC4.KEY;
                return list.size() >= 1;
            }
            case 26: {
                SettingKey settingKey = SettingsGroupP4.KEY;
                return list.size() >= 1;
            }
            // Reached by every code not listed above, including codes that do have a case in
            // accepts, such as 2.
            default: {
                SettingValidator validator = SettingsGroupS4.Validators.VALIDATOR;
                return list.size() >= 1;
            }
        }
    }

    /**
     * Casts input to the type the branch expects, so a value of the wrong boxed type throws
     * ClassCastException and null throws NullPointerException on unboxing or length.
     */
    @Override
    public final boolean accepts(Object input) {
        int type_ = this.type;
        switch (type_) {
            // String branches (2, 3, 8, 10, 13, 25) accept any string of length one or more; "" is
            // rejected.
            case 2: {
                String str = (String) input;
                return str.length() >= 1;
            }
            case 3: {
                String str = (String) input;
                Preference<SettingKey.EncodingMode> mode = SettingsGroupK.PREFERENCE;
                return str.length() >= 1;
            }
            case 6: {
                // Inclusive fraction check, shared with 9, 17 and the default: 0.0 and 1.0 pass,
                // 1.0001 and -0.1 fail.
                double value = ((Double) input).doubleValue();
                SettingKey settingKey = SettingsGroupR0.KEY;
                return value >= 0.0d && value <= 1.0d;
            }
            case 8: {
                String str = (String) input;
                Preference<SettingsGroupM6> preference = SettingsGroupY0.PREFERENCE;
                return str.length() >= 1;
            }
            case 9: {
                double value = ((Double) input).doubleValue();
                Preference<Double> Prefs = SettingsGroupJ1.PREFERENCE;
                return value >= 0.0d && value <= 1.0d;
            }
            case 10: {
                String str = (String) input;
                ValueRule rule = SettingsGroupR1.Rules.RULE;
                return str.length() >= 1;
            }
            case 13: {
                String str = (String) input;
                SettingKey settingKey = SettingsGroupY1.KEY;
                return str.length() >= 1;
            }
            case 17: {
                double value = ((Double) input).doubleValue();
                SettingKey settingKey = SettingsGroupF2.KEY;
                return value >= 0.0d && value <= 1.0d;
            }
            case 18: {
                // Strictly positive, unlike the fraction branches: 0.0 fails, while 0.5 and 2.0
                // both pass since there is no upper bound.
                double value = ((Double) input).doubleValue();
                SettingKey settingKey = SettingsGroupH2.KEY;
                return value > 0.0d;
            }
            case 22: {
                // Integer branches (22 and 28) accept zero and any positive value; -1 fails.
                int value = ((Integer) input).intValue();
                SettingKey settingKey = SettingsGroupA3.KEY;
                return value >= 0;
            }
            case 25: {
                String str = (String) input;
                SettingKey settingKey = SettingsGroupO4.KEY;
                return str.length() >= 1;
            }
            case 28: {
                int value = ((Integer) input).intValue();
                Preference<SettingsGroupL4> permissions = SettingsGroupX4.PREFERENCE;
                return value >= 0;
            }
            // Every unlisted code, including codes that are strings in no other branch, casts
            // input to Double, so a String value here throws ClassCastException.
            default: {
                double value = ((Double) input).doubleValue();
                SettingKey settingKey = SettingsGroupF5.KEY;
                return value >= 0.0d && value <= 1.0d;
            }
        }
    }

    /**
     * Independent of type: true only for values strictly above 7000, so 7000 gives false and 7001
     * true; a null Long throws on unboxing.
     */
    @Override
    public final boolean test(Object obj) {
        Long it = (Long) obj;
        return it > 7000;
    }

    /**
     * Independent of type; the reader is passed straight to JsonFields.read and its result
     * returned.
     */
    @Override
    public final Object parse(JsonReader reader) {
        return JsonFields.read(reader);
    }
}
