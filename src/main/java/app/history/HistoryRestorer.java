/*
 * Resolves the background URL of the current history step, trying the in-memory chain first and
 * then the record stored in the "history" preferences.
 */
package app.history;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

public final class HistoryRestorer extends HistoryManager {
    public final String restoreBackgroundUrl(Context context) throws Exception {
        try {
            return this.chain.get(this.chain._trackingPos % this.chain.capacity).backgroundUrl;
        } catch (Exception unused) {
            // Any failure reading the chain, such as it being null, lands here.
            SharedPreferences sharedPreferences = context.getSharedPreferences("history", 0);
            int trackingPos = sharedPreferences.getInt("trackingPos", 0);
            String string = sharedPreferences.getString("chain", null);
            JSONArray array = new JSONArray(string);
            try {
                // For example, trackingPos 7 with 5 stored records reads index 2; if that lookup
                // throws, the last stored record is used.
                return new StickerChain(array.getJSONObject(trackingPos % array.length())).backgroundUrl;
            } catch (Exception unused2) {
                return new StickerChain(array.getJSONObject(array.length() - 1)).backgroundUrl;
            }
        }
    }
}
