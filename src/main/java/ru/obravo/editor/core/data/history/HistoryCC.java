/*
 * Extends History with tracking of whether the current position matches the last explicitly saved
 * canvas. It also adds helpers that duplicate the current record, step back without publishing,
 * and read the current background path from memory or, failing that, from the persisted chain.
 */
package ru.obravo.editor.core.data.history;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

public class HistoryCC extends History {

    @Override
    public void activateAsNewInstance(String originalPath, Context context) {
        super.activateAsNewInstance(originalPath, context);
        lastSavedPos = 0;
    }

    @Override
    protected void addRecord(HRecord record) {
        super.addRecord(record);
        // After a new record lands at or behind the saved position, the saved state is no longer
        // reachable, so the marker is reset to 0.
        if (records._trackingPos <= lastSavedPos) {
            lastSavedPos = 0;
        }
    }

    public void onSaved() {
        lastSavedPos = records._trackingPos;
    }

    public boolean isCanvasStateSaved() {
        return lastSavedPos == records._trackingPos;
    }

    public void dublicateLast() {
        // The current record object is appended again as a new entry without publishing any event.
        addRecord(records.shiftTrackingPos(0));
    }

    public void silentlyRemoveLast() {
        // This moves the tracking position back one step without publishing a CANVAS_STATE event.
        records.shiftTrackingPos(-1);
    }

    public String getCurrentPath(Context context) throws Exception {
        try {
            return records.shiftTrackingPos(0).backgroundUrl;
        } catch (Exception e) {
            SharedPreferences prefs = context.getSharedPreferences(FOLDER, Context.MODE_PRIVATE);
            int lastPos = prefs.getInt("trackingPos", 0);
            String json = prefs.getString("chain", null);
            JSONArray chain = new JSONArray(json);
            // The stored tracking position is wrapped to the chain length, so position 22 with 20
            // entries reads index 2. Exceptions from this fallback reach the caller.
            return new HRecord(chain.getJSONObject(lastPos % chain.length())).backgroundUrl;
        }
    }
}
