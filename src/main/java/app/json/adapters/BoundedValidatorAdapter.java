/*
 * Acts as one JSON value reader and per-field validator whose rule is chosen by the integer kind
 * passed at construction. Values are read as ints through JsonFields.readIntValue. isValid and
 * hasItems switch on the same kind to apply that field's rule: a non-empty string, a non-negative
 * or positive Integer, a Double with a lower bound or within 0 to 1, or a list with at least one
 * element. The kinds listed in the two switches do not overlap, and a kind not listed in a switch
 * takes that switch's default branch.
 */
package app.json.adapters;

import android.util.JsonReader;

import limits.CountLimited;

import model.ActionModel;
import model.AnimationModel;
import model.BadgeModel;
import model.CardModel;
import model.ColumnModel;
import model.GifModel;
import model.GridModel;
import model.IndicatorModel;
import model.InputModel;
import model.LabelModel;
import model.PaddingModel;
import model.PagerModel;
import model.PanelModel;
import model.RowModel;
import model.SelectModel;
import model.SeparatorModel;
import app.callbacks.SettingKey;
import model.ShadowModel;
import model.SliderModel;
import model.StackModel;
import model.StateModel;
import model.TextModel;
import model.TransitionModel;
import model.TriggerModel;
import model.VideoModel;

import staticdata.StaticEntry;

import validation.ListValidator;
import validation.ValueValidator;

import values.Preference;

import java.util.List;

public final class BoundedValidatorAdapter implements JsonFields.ObjectValueReader, CountLimited.CountLimitedValidator, ListValidator, ValueValidator {
    /**
     * Chooses the branch taken in isValid and hasItems; it is final, so it is fixed for the life
     * of the instance.
     */
    public final int kind;

    public BoundedValidatorAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * The limit does not depend on kind: every instance reports Integer.MAX_VALUE.
     */
    @Override
    public final int maxCount() {
        int count = CountLimited.defaultCount;
        return Integer.MAX_VALUE;
    }

    @Override
    public final Object readValue(JsonReader jsonReader) {
        // Reading does not depend on kind; every instance parses the next token with
        // JsonFields.readIntValue.
        return JsonFields.readIntValue(jsonReader);
    }

    // Each branch reads a static field of its model so that the model class is initialized.
    @Override
    public final boolean isValid(Object obj) {
        // Each branch casts obj to the type its kind expects. A value of another type throws
        // ClassCastException, and null throws NullPointerException instead of returning false.
        switch (this.kind) {
            case 2: {
                Preference<SettingKey.Mode> defaults = SettingKey.defaultMode;
                // A string passes if it has at least one character; the empty string fails.
                return ((String) obj).length() >= 1;
            }
            case 3: {
                Preference<Integer> defaults = ActionModel.defaultValue;
                return ((Integer) obj).intValue() >= 0;
            }
            case 4: {
                SettingKey key = PanelModel.defaultKey;
                return ((Integer) obj).intValue() >= 0;
            }
            case 7: {
                SettingKey key = LabelModel.defaultKey;
                return ((String) obj).length() >= 1;
            }
            case 8: {
                BoundedValidatorAdapter adapter = GifModel.adapter;
                return ((String) obj).length() >= 1;
            }
            case 10: {
                SettingKey key = BadgeModel.defaultKey;
                // Both ends are inclusive: 0.0 and 1.0 pass, 1.01 fails, and NaN fails both
                // comparisons.
                return ((Double) obj).doubleValue() >= 0.0d && ((Double) obj).doubleValue() <= 1.0d;
            }
            case 17: {
                SettingKey key = AnimationModel.defaultKey;
                return ((String) obj).length() >= 1;
            }
            case 18: {
                SettingKey key = PaddingModel.defaultKey;
                // Unlike the other integer rules, zero fails here; only 1 and higher pass.
                return ((Integer) obj).intValue() > 0;
            }
            case 20: {
                SettingKey key = SeparatorModel.defaultKey;
                return ((Integer) obj).intValue() >= 0;
            }
            case 22: {
                Preference<Integer> defaults = ShadowModel.defaultValue;
                // Only a lower bound applies: any non-negative double passes, including values
                // above 1.
                return ((Double) obj).doubleValue() >= 0.0d;
            }
            case 25: {
                SettingKey key = TextModel.defaultKey;
                return ((Double) obj).doubleValue() >= 0.0d && ((Double) obj).doubleValue() <= 1.0d;
            }
            case 28: {
                Preference<Integer> defaults = TriggerModel.Condition.defaultValue;
                return ((Integer) obj).intValue() >= 0;
            }
            // Any kind without its own case, including every kind that only hasItems handles,
            // lands here and needs a non-negative Integer.
            default: {
                Preference<Integer> defaults = VideoModel.Resolution.defaultValue;
                return ((Integer) obj).intValue() >= 0;
            }
        }
    }

    @Override
    public final boolean hasItems(List list) {
        // Every branch, default included, requires a size of at least 1. An empty list fails
        // whatever the kind, and a null list throws NullPointerException.
        switch (this.kind) {
            case 5: {
                SettingKey key = GridModel.defaultKey;
                return list.size() >= 1;
            }
            case 6: {
                SettingKey key = CardModel.defaultKey;
                return list.size() >= 1;
            }
            case 11: {
                SettingKey key = RowModel.defaultKey;
                return list.size() >= 1;
            }
            case 12: {
                SettingKey key = IndicatorModel.defaultKey;
                return list.size() >= 1;
            }
            case 13: {
                SettingKey key = SelectModel.defaultKey;
                return list.size() >= 1;
            }
            case 14: {
                SettingKey key = SliderModel.defaultKey;
                return list.size() >= 1;
            }
            case 15: {
                SettingKey key = ColumnModel.defaultKey;
                return list.size() >= 1;
            }
            case 16: {
                SettingKey key = StackModel.defaultKey;
                return list.size() >= 1;
            }
            case 19: {
                SettingKey key = InputModel.defaultKey;
                return list.size() >= 1;
            }
            case 21: {
                SettingKey key = PagerModel.defaultKey;
                return list.size() >= 1;
            }
            case 23: {
                SettingKey key = StateModel.defaultKey;
                return list.size() >= 1;
            }
            // Kinds without a case here, such as 2 or 3 that isValid handles, fall to this branch
            // and still need one element.
            default: {
                StaticEntry entry = TransitionModel.Change.entry;
                return list.size() >= 1;
            }
        }
    }
}
