/*
 * Parses one JSON object into a crash-report FrameInfo and also validates values by kind.
 * readValue walks the object with a FrameInfo.FrameInfoBuilder. It takes the frames list through
 * JsonFields.readList with a NestedObjectReader built with 1, a name string and an int importance,
 * skips any other field, and builds once the object is closed. hasItems and isValid switch on the
 * constructor's kind to require a non-empty list or a value that meets that kind's rule.
 */
package app.json.adapters;

import android.util.JsonReader;

import crashreport.FrameInfo;

import model.AlignmentModel;
import model.AnimationModel;
import model.BadgeModel;
import model.CardModel;
import model.ColumnModel;
import model.GifModel;
import model.GridModel;
import model.ImageModel;
import model.IndicatorModel;
import model.InputModel;
import model.LabelModel;
import model.PagerModel;
import model.PanelModel;
import model.RowModel;
import model.SeparatorModel;
import app.callbacks.SettingKey;
import model.ShadowModel;
import model.SliderModel;
import model.StackModel;
import model.StateModel;
import model.TabsModel;
import model.TextModel;
import model.TimerModel;
import model.TooltipModel;
import model.VideoModel;

import parsers.NestedObjectReader;

import validation.ListValidator;
import validation.TypeDescriptor;
import validation.ValueValidator;

import values.Preference;

import java.io.IOException;
import java.util.List;

public final class FrameInfoAdapter implements JsonFields.ObjectValueReader, ListValidator, ValueValidator {
    public final int kind;

    public FrameInfoAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object readValue(JsonReader jsonReader) throws IOException {
        // Fields may arrive in any order, and one missing from the JSON is simply never set on the
        // builder here.
        FrameInfo.FrameInfoBuilder frameInfoBuilder = new FrameInfo.FrameInfoBuilder();
        // beginObject throws IllegalStateException unless the reader is at the start of an object.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "frames":
                    // Each element of the frames array is read by a NestedObjectReader constructed
                    // with 1, and the list that readList returns is stored on the builder as is.
                    frameInfoBuilder.frames = JsonFields.readList(jsonReader, new NestedObjectReader(1));
                    continue;
                case "name": {
                    String nextString = jsonReader.nextString();
                    if (nextString == null) {
                        throw new NullPointerException("Null name");
                    }
                    frameInfoBuilder.name = nextString;
                    continue;
                }
                case "importance":
                    // nextInt throws NumberFormatException for a number that is not an exact int,
                    // such as 3.5 or a value beyond the int range.
                    frameInfoBuilder.importance = jsonReader.nextInt();
                    continue;
                default:
                    // An unknown field's value is skipped entirely, nested content included, so
                    // parsing continues with the next name.
                    jsonReader.skipValue();
                    continue;
            }
        }
        jsonReader.endObject();
        // Built only after endObject, so the reader ends just past this object's closing brace.
        return frameInfoBuilder.build();
    }

    // Each branch reads a static field of its model so that the model class is initialized.
    @Override
    public final boolean hasItems(List list) {
        switch (this.kind) {
            // Kind 2 reads no model field and only checks the size.
            case 2:
                // At least one element is needed here, as in every other branch, so an empty list
                // fails for every kind.
                return list.size() >= 1;
            case 3: {
                SettingKey key = PanelModel.defaultKey;
                return list.size() >= 1;
            }
            case 4: {
                SettingKey key = GridModel.defaultKey;
                return list.size() >= 1;
            }
            case 5: {
                SettingKey key = CardModel.defaultKey;
                return list.size() >= 1;
            }
            case 9: {
                SettingKey key = BadgeModel.defaultKey;
                return list.size() >= 1;
            }
            case 10: {
                SettingKey key = RowModel.defaultKey;
                return list.size() >= 1;
            }
            case 11: {
                SettingKey key = IndicatorModel.defaultKey;
                return list.size() >= 1;
            }
            case 13: {
                SettingKey key = SliderModel.defaultKey;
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
            case 19: {
                SettingKey key = SeparatorModel.defaultKey;
                return list.size() >= 1;
            }
            case 22: {
                SettingKey key = StateModel.defaultKey;
                return list.size() >= 1;
            }
            case 23: {
                SettingKey key = TimerModel.defaultKey;
                return list.size() >= 1;
            }
            // Kinds without their own case, such as 1 or 6 that isValid handles, land here and
            // need one element.
            default: {
                SettingKey key = TextModel.defaultKey;
                return list.size() >= 1;
            }
        }
    }

    @Override
    public final boolean isValid(Object obj) {
        // Casts are unchecked: a value whose type differs from the kind's throws
        // ClassCastException, and null throws NullPointerException.
        switch (this.kind) {
            case 1: {
                Preference<SettingKey.Mode> defaults = AlignmentModel.defaultMode;
                // The empty string fails; any string with one or more characters passes.
                return ((String) obj).length() >= 1;
            }
            case 6: {
                SettingKey key = LabelModel.defaultKey;
                return ((String) obj).length() >= 1;
            }
            case 7: {
                BoundedValidatorAdapter adapter = GifModel.adapter;
                return ((String) obj).length() >= 1;
            }
            case 8: {
                TypeDescriptor descriptor = ImageModel.Source.descriptor;
                return ((String) obj).length() >= 1;
            }
            case 16: {
                SettingKey key = AnimationModel.defaultKey;
                return ((String) obj).length() >= 1;
            }
            case 18: {
                SettingKey key = InputModel.defaultKey;
                return ((String) obj).length() >= 1;
            }
            case 20: {
                SettingKey key = PagerModel.defaultKey;
                // Zero passes, while -1 fails.
                return ((Integer) obj).intValue() >= 0;
            }
            case 21: {
                Preference<Integer> defaults = ShadowModel.defaultValue;
                return ((Integer) obj).intValue() >= 0;
            }
            case 25: {
                SettingKey key = TooltipModel.defaultKey;
                return ((String) obj).length() >= 1;
            }
            case 28: {
                Preference<Integer> defaults = VideoModel.Resolution.defaultValue;
                return ((Integer) obj).intValue() >= 0;
            }
            // Any kind not listed, such as 2 or 3 that hasItems handles, is treated here as an
            // Integer that must be non-negative.
            default: {
                SettingKey key = TabsModel.defaultKey;
                return ((Integer) obj).intValue() >= 0;
            }
        }
    }
}
