/*
 * Two static helpers: a appends an int and then a string to the builder and returns the builder's
 * whole text, and b hands each of three values with its label to od.k_2.f.
 */
package s;

import app.validation.o_2;

import org.json.JSONObject;

public final class d_2 {
    public static String a(StringBuilder builder, int i, String s) {
        builder.append(i);
        builder.append(s);
        return builder.toString();
    }

    public static void b(String value, String valueLabel, JSONObject json, String jsonLabel, o_2 item, String itemLabel) {
        od.k_2.f(value, valueLabel);
        od.k_2.f(json, jsonLabel);
        od.k_2.f(item, itemLabel);
    }
}
