/*
 * Bundles several small checks selected by kind with a JSON reader for file entries. validate
 * accepts a list only when it has at least one element. filter applies a per-kind rule to a single
 * value: a non-empty string, a non-negative integer, or a double inside the closed range 0 to 1.
 * read parses an object with a filename and Base64 contents into a FileEntry and rejects objects
 * that lack either field. accept does nothing.
 */
package app.rules.functional;

import android.util.Base64;
import android.util.JsonReader;

import validation.BaseProvider;
import validation.ListValidator;

import codec.Codec;

import files.FileEntry;

import json.JsonFields;

import java.io.IOException;
import java.util.List;

import callbacks.SettingDefinition;
import app.callbacks.SettingsGroupA2;
import app.callbacks.SettingsGroupA3;
import app.callbacks.SettingsGroupA4;
import app.callbacks.SettingsGroupA5;
import app.callbacks.SettingsGroupC4;
import app.callbacks.SettingsGroupF2;
import app.callbacks.SettingsGroupF5;
import callbacks.SettingsGroupG2;
import app.callbacks.SettingsGroupK2;
import app.callbacks.SettingsGroupL2;
import callbacks.SettingsGroupN4;
import app.callbacks.SettingsGroupP4;
import app.callbacks.SettingsGroupQ0;
import app.callbacks.SettingsGroupR;
import app.callbacks.SettingsGroupR0;
import app.callbacks.SettingsGroupV1;
import app.callbacks.SettingsGroupV4;
import app.callbacks.SettingsGroupW0;
import app.callbacks.SettingsGroupW1;
import app.callbacks.SettingsGroupX0;
import callbacks.SettingsGroupX1;
import app.callbacks.SettingsGroupX2;
import app.callbacks.SettingsGroupZ1;
import values.Preference;

public final class FileEntryReader implements ic.c_2, JsonFields.Adapter, BaseProvider, ListValidator {
    /**
     * Selects the branch in validate and filter, while read and accept ignore it. Any kind without
     * its own case takes the default branch, and in filter that branch expects an Integer.
     */
    public final int kind;

    public FileEntryReader(int i) {
        this.kind = i;
    }

    @Override
    public final boolean validate(List list) {
        // Every case runs the same size test. Any kind therefore accepts a list of size 1 or more
        // and rejects an empty list, and a null list throws instead of returning false.
        switch (this.kind) {
            case 3: {
                Preference<Integer> defaultValue = SettingsGroupR.DEFAULT_VALUE;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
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
            case 6: {
                SettingDefinition definition = SettingsGroupW0.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 7: {
                SettingDefinition definition = SettingsGroupX0.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 11: {
                SettingDefinition definition = SettingsGroupW1.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 16: {
                SettingDefinition definition = SettingsGroupF2.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 20: {
                SettingDefinition definition = SettingsGroupX2.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 21: {
                SettingDefinition definition = SettingsGroupA3.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            case 23: {
                SettingDefinition definition = SettingsGroupC4.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
            default: {
                SettingDefinition definition = SettingsGroupP4.DEFINITION;
                od.k_2.f(list, "it");
                return list.size() >= 1;
            }
        }
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        Codec codec = JsonFields.CODEC;
        // The reader must be positioned at the start of an object. The whole object is consumed,
        // including its closing brace, so the reader ends up just past it.
        reader.beginObject();
        String filename = null;
        byte[] contents = null;
        while (reader.hasNext()) {
            String key = reader.nextName();
            // Keys are matched exactly. The value of any unknown key is skipped so the loop can
            // read the next name, and a repeated key overwrites the earlier value.
            if (!key.equals("filename")) {
                if (!key.equals("contents")) {
                    reader.skipValue();
                    continue;
                }
                // Malformed Base64 text makes Base64.decode throw IllegalArgumentException, which
                // ends the read.
                contents = Base64.decode(reader.nextString(), 2);
                if (contents == null) {
                    throw new NullPointerException("Null contents");
                }
                continue;
            }
            filename = reader.nextString();
            if (filename == null) {
                throw new NullPointerException("Null filename");
            }
        }
        reader.endObject();
        // missing starts as " filename" when that field was absent and is otherwise empty. It is
        // extended when contents is absent, so one exception can report both fields.
        String missing;
        if (filename == null) {
            missing = " filename";
        } else {
            missing = "";
        }
        if (contents == null) {
            missing = androidx.appcompat.app.s_2.a(missing, " contents");
        }
        // This check runs only after the object has been fully consumed. An absent field therefore
        // throws IllegalStateException after the reader has already moved past the object.
        if (!missing.isEmpty()) {
            throw new IllegalStateException(androidx.appcompat.app.s_2.a("Missing required properties:", missing));
        }
        return new FileEntry(filename, contents);
    }

    @Override
    public final boolean filter(Object obj) {
        // String kinds (2, 12, 13, 17, 27) need a length of 1 or more. Integer kinds (10, 14, 18,
        // 24, 28 and default) need 0 or more. Double kinds (19, 22) need a value from 0.0 to 1.0
        // inclusive, so 1.0 passes and 1.0001 fails. A value of the wrong boxed type for the kind
        // throws ClassCastException.
        switch (this.kind) {
            case 2: {
                String it = (String) obj;
                Preference<SettingDefinition.Mode> defaultMode = SettingDefinition.DEFAULT_MODE;
                od.k_2.f(it, "it");
                return it.length() >= 1;
            }
            case 10: {
                // Unboxing a null Integer throws NullPointerException rather than returning false.
                // For example, 0 passes and -1 fails.
                int value = (Integer) obj;
                SettingDefinition definition = SettingsGroupV1.DEFINITION;
                return value >= 0;
            }
            case 12: {
                String it = (String) obj;
                SettingDefinition definition = SettingsGroupX1.DEFINITION;
                od.k_2.f(it, "it");
                return it.length() >= 1;
            }
            case 13: {
                String it = (String) obj;
                SettingDefinition definition = SettingsGroupZ1.DEFINITION;
                od.k_2.f(it, "it");
                return it.length() >= 1;
            }
            case 14: {
                int value = (Integer) obj;
                SettingDefinition definition = SettingsGroupA2.DEFINITION;
                return value >= 0;
            }
            case 17: {
                String it = (String) obj;
                SettingDefinition definition = SettingsGroupG2.DEFINITION;
                od.k_2.f(it, "it");
                return it.length() >= 1;
            }
            case 18: {
                int value = (Integer) obj;
                SettingDefinition definition = SettingsGroupK2.DEFINITION;
                return value >= 0;
            }
            case 19: {
                double d = (Double) obj;
                SettingDefinition definition = SettingsGroupL2.DEFINITION;
                // Both ends of the range are inclusive. NaN fails both comparisons and is
                // rejected.
                return d >= 0.0d && d <= 1.0d;
            }
            case 22: {
                double d = (Double) obj;
                Preference<Integer> defaultValue = SettingsGroupA4.DEFAULT_VALUE;
                return d >= 0.0d && d <= 1.0d;
            }
            case 24: {
                int value = (Integer) obj;
                Preference<Integer> defaultValue = SettingsGroupN4.DEFAULT_VALUE;
                return value >= 0;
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
                int value = (Integer) obj;
                Preference<Integer> defaultValue = SettingsGroupF5.ValueHolder.DEFAULT_VALUE;
                return value >= 0;
            }
        }
    }

    /**
     * Any value passed in is discarded, so using this object as a consumer has no effect for any
     * kind.
     */
    @Override
    public final void accept(Object obj) {
    }
}
