/*
 * Reads JSON for VK-style models: a check that an integer flag equals one, and conversion of a
 * JSONArray into a typed Java array. JSON objects are turned into model instances through the
 * model's h method when the array's element type is a VKApiModel. Reflection and array-store
 * failures are reported as JSONException.
 */
package app.json;

import com.vk.sdk.api.model.VKApiModel;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * A null object or a missing key gives false, since the default is 0; only a value of exactly
     * 1 counts as set.
     */
    public static boolean isFlagSet(String key, JSONObject obj) {
        if (obj == null) return false;
        return obj.optInt(key, 0) == 1;
    }

    // Builds an array of outClazz's component type; JSON objects become model instances when that type is a VKApiModel.
    public static Object parseModelArray(JSONArray input, Class outClazz) throws JSONException {
        // outClazz must be an array class such as Foo[].class; otherwise getComponentType returns
        // null and newInstance fails.
        Class elementsClass = outClazz.getComponentType();
        Object res = Array.newInstance(elementsClass, input.length());

        try {
            for (int i = 0; i < input.length(); i++) {
                Object o = input.opt(i);

                // Elements that are not JSONObject, nulls included, are stored unchanged.
                if (VKApiModel.class.isAssignableFrom(elementsClass) && o instanceof JSONObject) {
                    // The element type needs an accessible no-argument constructor; a new instance
                    // is created for each object element.
                    o = ((VKApiModel) elementsClass.newInstance()).h((JSONObject) o);
                }

                Array.set(res, i, o);
            }
        } catch (InstantiationException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        return res;
    }
}
