/*
 * Writes verbose log lines under the "Ads" tag, and only when isEnabled() returns true. Both
 * overloads check that first, so a disabled log costs one check.
 */
package ads.core;

import android.util.Log;

import java.util.Iterator;

import q5.d20;
import q5.ll;

public final class AdLog extends d20 {
    public static void verbose(String str) {
        if (isEnabled()) {
            // Long messages are logged in chunks; chunks after the first use the "Ads-cont" tag
            if (str != null && str.length() > 4000) {
                // For a message over 4000 characters, z starts true and is cleared after every
                // chunk, so only the first chunk gets the plain tag.
                Iterator it = d20.a.d(str);
                boolean z = true;
                while (it.hasNext()) {
                    String str2 = (String) it.next();
                    if (z) {
                        Log.v("Ads", str2);
                    } else {
                        Log.v("Ads-cont", str2);
                    }
                    z = false;
                }
            } else {
                Log.v("Ads", str);
            }
        }
    }

    public static boolean isEnabled() {
        // The level check on 2 must pass before the flag read from ll.a is evaluated, because &&
        // short-circuits.
        return d20.i(2) && ((Boolean) ll.a.d()).booleanValue();
    }

    public static void verbose(String str, Throwable th) {
        if (isEnabled()) {
            Log.v("Ads", str, th);
        }
    }
}
