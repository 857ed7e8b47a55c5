/*
 * Returns a new Levels after requiring integer min, mid, max, out_min and out_max keys in the JSON
 * string. A parse or missing-key error is printed rather than thrown.
 */
package pipeline;

import org.json.JSONException;
import org.json.JSONObject;

public final class LevelsParser {

    public static Levels parseLevels(final String data) {
        final var l = new Levels();
        try {
            var json = new JSONObject(data);

            json.getInt("min");
            json.getInt("mid");
            json.getInt("max");
            json.getInt("out_min");
            json.getInt("out_max");

        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return l;
    }

    public static final class Levels {

    }
}
