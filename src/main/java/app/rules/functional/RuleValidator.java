/*
 * Groups checks selected by kind with a lock-timeout handler. validate accepts only non-empty
 * lists, filter applies a per-kind rule to one value, and test reports a Validatable's success
 * flag. apply turns any incoming cause into a LockTimeoutException, and isAvailable always answers
 * true.
 */
package app.rules.functional;

import callbacks.SettingDefinition;
import app.callbacks.SettingKey;
import app.callbacks.SettingsGroupA2;
import app.callbacks.SettingsGroupA5;
import callbacks.SettingsGroupB4;
import callbacks.SettingsGroupC1;
import callbacks.SettingsGroupC3;
import app.callbacks.SettingsGroupC4;
import callbacks.SettingsGroupD2;
import callbacks.SettingsGroupF0;
import app.callbacks.SettingsGroupH2;
import callbacks.SettingsGroupK1;
import app.callbacks.SettingsGroupK2;
import callbacks.SettingsGroupL;
import app.callbacks.SettingsGroupL2;
import app.callbacks.SettingsGroupO4;
import app.callbacks.SettingsGroupP4;
import app.callbacks.SettingsGroupQ0;
import app.callbacks.SettingsGroupR0;
import callbacks.SettingsGroupS1;
import app.callbacks.SettingsGroupV1;
import app.callbacks.SettingsGroupV4;
import app.callbacks.SettingsGroupW1;
import app.callbacks.SettingsGroupX2;
import app.callbacks.SettingsGroupY1;

import errors.LockTimeoutException;

import filters.ValueFilter;

import logging.LockLogger;

import storage.LockHolder;

import validation.BaseProvider;
import validation.ListValidator;

import values.Preference;

import java.util.List;

public final class RuleValidator implements ic.e_2, LockHolder.Handler, ValueFilter, BaseProvider, ListValidator {
    /**
     * Read only by validate and filter, so apply, test and isAvailable behave the same for every
     * kind. A kind with no case in a method takes that method's default branch, which in filter
     * expects an Integer.
     */
    public final int kind;

    public RuleValidator(int i) {
        this.kind = i;
    }

    @Override
    public final boolean validate(List list) {
        // Every branch returns the same size test, so for any kind a list of one or more elements
        // passes and an empty list fails.
        switch (this.kind) {
            case 4: {
                RuleValidator validator = SettingsGroupL.Holder.VALIDATOR;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 6: {
                SettingDefinition definition = SettingsGroupQ0.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 7: {
                SettingDefinition definition = SettingsGroupR0.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 9: {
                SettingKey key = SettingsGroupC1.KEY;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 14: {
                SettingDefinition definition = SettingsGroupY1.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 16: {
                SettingDefinition definition = SettingsGroupA2.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 17: {
                Preference<Double> defaultValue = SettingsGroupD2.DEFAULT_VALUE;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 20: {
                SettingDefinition definition = SettingsGroupK2.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 21: {
                SettingDefinition definition = SettingsGroupL2.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 24: {
                SettingDefinition definition = SettingsGroupB4.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 25: {
                SettingDefinition definition = SettingsGroupC4.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 26: {
                SettingDefinition definition = SettingsGroupO4.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 27: {
                SettingDefinition definition = SettingsGroupP4.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            default: {
                SettingDefinition definition = SettingsGroupA5.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        // This method never returns normally. Every call throws LockTimeoutException, passing the
        // incoming Throwable along with the message. An argument that is not a Throwable throws
        // ClassCastException instead.
        Throwable cause = (Throwable) obj;
        LockLogger lockLogger = LockHolder.LOGGER;
        throw new LockTimeoutException("Timed out while trying to acquire the lock.", cause);
    }

    @Override
    public final boolean filter(Object obj) {
        // Kind 5 needs an integer above 0. Kinds 10, 12, 13, 22 and default need an integer of 0
        // or more. Kinds 19 and 23 need a double strictly above 0.0, and kind 11 needs a string of
        // length 1 or more.
        switch (this.kind) {
            case 5: {
                int value = (Integer) obj;
                RuleValidator validator = SettingsGroupF0.VALIDATOR;
                // Unlike the other integer cases, this comparison is strict: 1 passes, while 0 and
                // -1 fail.
                return value > 0;
            }
            case 10: {
                int value = (Integer) obj;
                Preference<Double> defaultValue = SettingsGroupK1.DEFAULT_VALUE;
                return value >= 0;
            }
            case 11: {
                String it = (String) obj;
                RuleValidator validator = SettingsGroupS1.Holder.VALIDATOR;
                od.k_2.f(it, "it");
                return it.length() >= 1;
            }
            case 12: {
                int value = (Integer) obj;
                SettingDefinition definition = SettingsGroupV1.DEFINITION;
                return value >= 0;
            }
            case 13: {
                int value = (Integer) obj;
                SettingDefinition definition = SettingsGroupW1.DEFINITION;
                return value >= 0;
            }
            case 19: {
                // Unboxing a null Double throws NullPointerException. NaN fails the comparison and
                // is rejected, as is 0.0.
                double value = (Double) obj;
                SettingDefinition definition = SettingsGroupH2.DEFINITION;
                return value > 0.0d;
            }
            case 22: {
                int value = (Integer) obj;
                SettingDefinition definition = SettingsGroupX2.DEFINITION;
                return value >= 0;
            }
            case 23: {
                double value = (Double) obj;
                SettingKey key = SettingsGroupC3.KEY;
                return value > 0.0d;
            }
            default: {
                int value = (Integer) obj;
                SettingDefinition definition = SettingsGroupV4.DEFINITION;
                return value >= 0;
            }
        }
    }

    @Override
    public final boolean test(Object obj) {
        // Kind is not consulted. A non-Validatable argument throws ClassCastException.
        return ((Validatable) obj).isSucess();
    }

    /**
     * Returns a constant true for every kind, so this object never reports itself as unavailable.
     */
    @Override
    public final boolean isAvailable() {
        return true;
    }
}
