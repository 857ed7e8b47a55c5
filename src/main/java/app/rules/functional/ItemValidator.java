/*
 * Holds per-kind value checks. validate requires a non-empty list for every kind, and filter
 * applies a rule chosen by kind to a single value. test reports whether a Validatable result says
 * it succeeded. The kind fixed at construction selects branches in validate and filter, while test
 * ignores it.
 */
package app.rules.functional;

import validation.BaseProvider;
import validation.ListValidator;
import validation.Rule;

import values.Preference;

import java.util.List;

import callbacks.SettingDefinition;
import app.callbacks.SettingsGroupA2;
import app.callbacks.SettingsGroupA3;
import app.callbacks.SettingsGroupA4;
import app.callbacks.SettingsGroupA5;
import app.callbacks.SettingsGroupB2;
import app.callbacks.SettingsGroupC4;
import app.callbacks.SettingsGroupF2;
import app.callbacks.SettingsGroupF5;
import app.callbacks.SettingsGroupG1;
import callbacks.SettingsGroupG2;
import app.callbacks.SettingsGroupK2;
import app.callbacks.SettingsGroupL2;
import callbacks.SettingsGroupN4;
import app.callbacks.SettingsGroupP4;
import app.callbacks.SettingsGroupQ0;
import callbacks.SettingsGroupQ2;
import app.callbacks.SettingsGroupR;
import app.callbacks.SettingsGroupR0;
import app.callbacks.SettingsGroupV1;
import app.callbacks.SettingsGroupV4;
import app.callbacks.SettingsGroupW1;
import app.callbacks.SettingsGroupX0;
import callbacks.SettingsGroupX1;
import app.callbacks.SettingsGroupZ1;

public final class ItemValidator implements ic.e_2, BaseProvider, ListValidator {
    /**
     * A kind with no case in validate uses validate's default branch, and a kind with no case in
     * filter uses filter's default, which expects a String. The same number can mean different
     * rules in the two methods: for example, kind 18 is a string check in filter.
     */
    public final int kind;

    public ItemValidator(int i) {
        this.kind = i;
    }

    @Override
    public final boolean validate(List list) {
        // All branches run the same size test, so a list of size 1 or more returns true and an
        // empty list returns false, whatever the kind.
        switch (this.kind) {
            case 4: {
                SettingDefinition definition = SettingsGroupQ0.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 5: {
                SettingDefinition definition = SettingsGroupR0.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 10: {
                SettingDefinition definition = SettingsGroupV1.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 11: {
                SettingDefinition definition = SettingsGroupW1.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 12: {
                SettingDefinition definition = SettingsGroupX1.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 13: {
                SettingDefinition definition = SettingsGroupZ1.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 14: {
                SettingDefinition definition = SettingsGroupA2.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 16: {
                SettingDefinition definition = SettingsGroupF2.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 17: {
                SettingDefinition definition = SettingsGroupG2.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            default: {
                SettingDefinition definition = SettingsGroupA3.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
        }
    }

    @Override
    public final boolean filter(Object obj) {
        // Strings need a length of 1 or more (kinds 1, 2, 18, 25, 27 and default). Integers need 0
        // or more (kinds 3, 7, 8, 19, 23, 24, 28). Doubles need 0.0 to 1.0 inclusive (kinds 15,
        // 22). Kind 20 needs a double strictly above 0.0, so 0.0 fails and 0.0001 passes.
        switch (this.kind) {
            case 1: {
                String it = (String) obj;
                od.k_2.f(it, "it");
                // length() > 0 is the same test as the length() >= 1 used by the other string
                // cases.
                return it.length() > 0;
            }
            case 2: {
                String it = (String) obj;
                Preference<SettingDefinition.Mode> defaultMode = SettingDefinition.DEFAULT_MODE;
                od.k_2.f(it, "it");
                return it.length() >= 1;
            }
            case 3: {
                // Unboxing means a null value throws NullPointerException instead of failing the
                // check. A value of the wrong boxed type throws ClassCastException.
                int value = (Integer) obj;
                Preference<Integer> defaultValue = SettingsGroupR.DEFAULT_VALUE;
                return value >= 0;
            }
            case 7: {
                int value = (Integer) obj;
                SettingDefinition definition = SettingsGroupX0.DEFINITION;
                return value >= 0;
            }
            case 8: {
                int value = (Integer) obj;
                Preference<Integer> defaultValue = SettingsGroupG1.DEFAULT_VALUE;
                return value >= 0;
            }
            case 15: {
                double d = (Double) obj;
                SettingDefinition definition = SettingsGroupB2.DEFINITION;
                return d >= 0.0d && d <= 1.0d;
            }
            case 18: {
                String it = (String) obj;
                SettingDefinition definition = SettingsGroupK2.DEFINITION;
                od.k_2.f(it, "it");
                return it.length() >= 1;
            }
            case 19: {
                int value = (Integer) obj;
                SettingDefinition definition = SettingsGroupL2.DEFINITION;
                return value >= 0;
            }
            case 20: {
                double value = (Double) obj;
                Rule rule = SettingsGroupQ2.RULE;
                // Unlike the range cases, this comparison is strict, so zero is rejected. NaN is
                // rejected as well.
                return value > 0.0d;
            }
            case 22: {
                double d = (Double) obj;
                Preference<Integer> defaultValue = SettingsGroupA4.DEFAULT_VALUE;
                // For example, 0.0, 0.5 and 1.0 pass, while -0.1 and 1.5 fail.
                return d >= 0.0d && d <= 1.0d;
            }
            case 23: {
                int value = (Integer) obj;
                SettingDefinition definition = SettingsGroupC4.DEFINITION;
                return value >= 0;
            }
            case 24: {
                int value = (Integer) obj;
                Preference<Integer> defaultValue = SettingsGroupN4.DEFAULT_VALUE;
                return value >= 0;
            }
            case 25: {
                String it = (String) obj;
                SettingDefinition definition = SettingsGroupP4.DEFINITION;
                od.k_2.f(it, "it");
                return it.length() >= 1;
            }
            case 27: {
                String it = (String) obj;
                SettingDefinition definition = SettingsGroupV4.DEFINITION;
                od.k_2.f(it, "it");
                return it.length() >= 1;
            }
            case 28: {
                int value = (Integer) obj;
                Preference<Integer> defaultValue = SettingsGroupA5.Holder.DEFAULT_VALUE;
                return value >= 0;
            }
            default: {
                String it = (String) obj;
                ItemValidator validator = SettingsGroupF5.ValidatorHolder.VALIDATOR;
                od.k_2.f(it, "it");
                return it.length() >= 1;
            }
        }
    }

    @Override
    public final boolean test(Object obj) {
        // Kind is not consulted. A non-Validatable argument throws ClassCastException, and a null
        // argument throws NullPointerException.
        return ((Validatable) obj).isSucess();
    }
}
