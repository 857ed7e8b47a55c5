/*
 * Parses one JSON object into a crash-report FileInfo and also serves as a per-kind validator.
 * readValue walks the object's fields with a FileInfo.FileInfoBuilder, filling name, size, uuid
 * and baseAddress, skips any other field, and builds the result once the closing brace is
 * consumed. hasItems and isValid switch on the kind passed at construction: lists must hold one or
 * more elements, and single values must meet the kind's rule for Strings, Integers or Doubles.
 */
package app.json.adapters;

import android.util.Base64;
import android.util.JsonReader;

import crashreport.FileInfo;
import crashreport.ReportCharsets;

import model.AlignmentModel;
import model.AnimationModel;
import model.AspectModel;
import model.BadgeModel;
import model.CardModel;
import model.ColumnModel;
import model.FontModel;
import model.FontWeight;
import model.GridModel;
import model.IndicatorModel;
import model.InputModel;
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
import model.TooltipModel;
import model.TriggerModel;
import model.VideoModel;

import validation.ListValidator;
import validation.ValueValidator;

import values.Preference;

import java.io.IOException;
import java.util.List;

public final class FileInfoAdapter implements JsonFields.ObjectValueReader, ListValidator, ValueValidator {
    public final int kind;

    public FileInfoAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object readValue(JsonReader jsonReader) throws IOException {
        // Fields may come in any order, and a field absent from the JSON is never set on the
        // builder by this loop.
        FileInfo.FileInfoBuilder fileInfoBuilder = new FileInfo.FileInfoBuilder();
        // The reader must be positioned at the start of an object; beginObject throws
        // IllegalStateException otherwise.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "name": {
                    String nextString = jsonReader.nextString();
                    if (nextString == null) {
                        throw new NullPointerException("Null name");
                    }
                    fileInfoBuilder.name = nextString;
                    continue;
                }
                case "size":
                    // Read as a long, so values beyond the int range are kept.
                    fileInfoBuilder.size = jsonReader.nextLong();
                    continue;
                case "uuid": {
                    // Flag 2 is Base64.NO_WRAP. The decoded bytes become a String in
                    // ReportCharsets.DEFAULT, so the uuid is stored as decoded text, not in its
                    // Base64 form. Malformed Base64 makes decode throw IllegalArgumentException.
                    byte[] uuidBytes = Base64.decode(jsonReader.nextString(), 2);
                    fileInfoBuilder.uuid = new String(uuidBytes, ReportCharsets.DEFAULT);
                    continue;
                }
                case "baseAddress":
                    fileInfoBuilder.baseAddress = jsonReader.nextLong();
                    continue;
                default:
                    // An unknown field's value is skipped whole, nested content included, so extra
                    // fields in the JSON do not stop parsing.
                    jsonReader.skipValue();
                    continue;
            }
        }
        jsonReader.endObject();
        // Built only after endObject, so the reader is left just past this object's closing brace.
        return fileInfoBuilder.build();
    }

    // Each branch reads a static field of its model so that the model class is initialized.
    @Override
    public final boolean hasItems(List list) {
        // Kind only picks the branch. Each branch applies the same rule of one or more elements,
        // so an empty list fails for every kind.
        switch (this.kind) {
            case 3: {
                FileInfoAdapter adapter = AspectModel.adapter;
                return list.size() >= 1;
            }
            case 4: {
                SettingKey key = PanelModel.defaultKey;
                return list.size() >= 1;
            }
            case 5: {
                SettingKey key = GridModel.defaultKey;
                return list.size() >= 1;
            }
            case 10: {
                SettingKey key = BadgeModel.defaultKey;
                return list.size() >= 1;
            }
            case 11: {
                SettingKey key = RowModel.defaultKey;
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
            case 20: {
                SettingKey key = SeparatorModel.defaultKey;
                return list.size() >= 1;
            }
            case 23: {
                SettingKey key = StateModel.defaultKey;
                return list.size() >= 1;
            }
            case 25: {
                SettingKey key = TextModel.defaultKey;
                return list.size() >= 1;
            }
            // Covers any kind lacking its own case, including those that isValid handles, such as
            // 2 or 6.
            default: {
                SettingKey key = TooltipModel.defaultKey;
                return list.size() >= 1;
            }
        }
    }

    @Override
    public final boolean isValid(Object obj) {
        // Each branch casts obj unchecked, so a value of a type other than the kind's throws
        // ClassCastException and null throws NullPointerException.
        switch (this.kind) {
            case 2: {
                Preference<SettingKey.Mode> defaults = AlignmentModel.defaultMode;
                return ((String) obj).length() >= 1;
            }
            case 6: {
                SettingKey key = CardModel.defaultKey;
                // The bounds are inclusive: 0.0 and 1.0 pass, while 1.2 fails.
                return ((Double) obj).doubleValue() >= 0.0d && ((Double) obj).doubleValue() <= 1.0d;
            }
            case 12: {
                SettingKey key = IndicatorModel.defaultKey;
                return ((String) obj).length() >= 1;
            }
            case 13: {
                SettingKey key = SelectModel.defaultKey;
                return ((Integer) obj).intValue() >= 0;
            }
            case 16: {
                SettingKey key = StackModel.defaultKey;
                return ((Double) obj).doubleValue() >= 0.0d && ((Double) obj).doubleValue() <= 1.0d;
            }
            case 17: {
                SettingKey key = AnimationModel.defaultKey;
                // The bound is strict: 0.0 fails here, while 0.5 passes.
                return ((Double) obj).doubleValue() > 0.0d;
            }
            case 18: {
                SettingKey key = PaddingModel.defaultKey;
                // Zero passes; only negative values fail.
                return ((Integer) obj).intValue() >= 0;
            }
            case 19: {
                SettingKey key = InputModel.defaultKey;
                return ((String) obj).length() >= 1;
            }
            case 21: {
                SettingKey key = PagerModel.defaultKey;
                return ((Integer) obj).intValue() >= 0;
            }
            case 22: {
                Preference<Integer> defaults = ShadowModel.defaultValue;
                return ((Integer) obj).intValue() >= 0;
            }
            case 27: {
                Preference<FontWeight> defaults = FontModel.defaultWeight;
                return ((Integer) obj).intValue() >= 0;
            }
            case 28: {
                Preference<Integer> defaults = TriggerModel.Condition.defaultValue;
                return ((Integer) obj).intValue() >= 0;
            }
            // Unlisted kinds, such as 3 or 4 that hasItems handles, must be a non-negative Integer
            // here.
            default: {
                Preference<Integer> defaults = VideoModel.Resolution.defaultValue;
                return ((Integer) obj).intValue() >= 0;
            }
        }
    }
}
