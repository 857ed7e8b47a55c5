/*
 * Acts as a JSON value reader and per-field validator whose rule is picked by the kind given at
 * construction. Values are read as strings with JsonFields.readStringValue. hasItems demands a
 * non-empty list for every kind, while isValid applies the kind's rule: a non-empty String, a
 * non-negative Integer, or a Double between 0 and 1. Kinds missing from a switch take its default
 * branch.
 */
package app.json.adapters;

import android.util.JsonReader;

import formats.EntryFormat;

import model.ActionModel;
import model.BorderModel;
import model.CardModel;
import model.ColumnModel;
import model.GridModel;
import model.ImageModel;
import model.InputModel;
import model.LabelModel;
import model.PagerModel;
import model.PanelModel;
import model.RowModel;
import app.callbacks.SettingKey;
import model.ShadowModel;
import model.SliderModel;
import model.StackModel;
import model.StateModel;
import model.StrokeModel;
import model.TabsModel;
import model.TextModel;
import model.TooltipModel;
import model.TransitionModel;
import model.VideoModel;

import validation.ListValidator;
import validation.TypeDescriptor;
import validation.ValueValidator;

import values.Preference;

import java.io.IOException;
import java.util.List;

public final class FieldValidatorAdapter implements JsonFields.ObjectValueReader, ListValidator, ValueValidator {
    /**
     * Selects the branch in both hasItems and isValid; it is final, so it never changes after
     * construction.
     */
    public final int kind;

    public FieldValidatorAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object readValue(JsonReader jsonReader) throws IOException {
        // Reading ignores kind: every instance takes the next token through
        // JsonFields.readStringValue.
        return JsonFields.readStringValue(jsonReader);
    }

    // Each branch reads a static field of its model so that the model class is initialized.
    @Override
    public final boolean hasItems(List list) {
        // All branches share the rule of a size of at least 1, so an empty list is rejected for
        // any kind and a null list throws NullPointerException.
        switch (this.kind) {
            case 2: {
                Preference<Integer> defaults = ActionModel.defaultValue;
                return list.size() >= 1;
            }
            case 3: {
                SettingKey key = PanelModel.defaultKey;
                return list.size() >= 1;
            }
            case 4: {
                SettingKey key = GridModel.defaultKey;
                return list.size() >= 1;
            }
            case 10: {
                SettingKey key = RowModel.defaultKey;
                return list.size() >= 1;
            }
            case 14: {
                SettingKey key = ColumnModel.defaultKey;
                return list.size() >= 1;
            }
            case 15: {
                SettingKey key = StackModel.defaultKey;
                return list.size() >= 1;
            }
            case 20: {
                SettingKey key = PagerModel.defaultKey;
                return list.size() >= 1;
            }
            // Unlisted kinds, including every kind that only isValid handles, end here and still
            // require one element.
            default: {
                SettingKey key = TabsModel.defaultKey;
                return list.size() >= 1;
            }
        }
    }

    @Override
    public final boolean isValid(Object obj) {
        // The cast in each branch is unchecked. A value whose class differs from the kind's
        // expected type throws ClassCastException, and null throws NullPointerException.
        switch (this.kind) {
            case 5: {
                SettingKey key = CardModel.defaultKey;
                // Zero passes; only negative values fail.
                return ((Integer) obj).intValue() >= 0;
            }
            case 6: {
                SettingKey key = LabelModel.defaultKey;
                return ((Integer) obj).intValue() >= 0;
            }
            case 7: {
                Preference<Integer> defaults = BorderModel.defaultValue;
                return ((Integer) obj).intValue() >= 0;
            }
            case 8: {
                TypeDescriptor descriptor = ImageModel.Source.descriptor;
                return ((String) obj).length() >= 1;
            }
            case 13: {
                SettingKey key = SliderModel.defaultKey;
                return ((Integer) obj).intValue() >= 0;
            }
            case 18: {
                SettingKey key = InputModel.defaultKey;
                return ((Integer) obj).intValue() >= 0;
            }
            case 21: {
                Preference<Integer> defaults = ShadowModel.defaultValue;
                // The range is inclusive: 0.0 and 1.0 pass, while -0.1 and 1.5 fail.
                return ((Double) obj).doubleValue() >= 0.0d && ((Double) obj).doubleValue() <= 1.0d;
            }
            case 22: {
                SettingKey key = StateModel.defaultKey;
                return ((Integer) obj).intValue() >= 0;
            }
            case 23: {
                Preference<Integer> defaults = StrokeModel.defaultValue;
                return ((Integer) obj).intValue() >= 0;
            }
            case 24: {
                SettingKey key = TextModel.defaultKey;
                // A one-character string is the shortest accepted; the empty string fails.
                return ((String) obj).length() >= 1;
            }
            case 25: {
                SettingKey key = TooltipModel.defaultKey;
                return ((Integer) obj).intValue() >= 0;
            }
            case 26: {
                SettingKey key = TransitionModel.defaultKey;
                return ((String) obj).length() >= 1;
            }
            // Kinds without a case, such as 2 or 9, fall here and are treated as Strings that must
            // be non-empty.
            default: {
                EntryFormat format = VideoModel.Source.format;
                return ((String) obj).length() >= 1;
            }
        }
    }
}
