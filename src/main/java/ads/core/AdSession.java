/*
 * Interface for a session object. It exposes string entries, a JSON config, settings, readiness,
 * mode, level and state, and start, end and timestamp times. Setters cover these values plus
 * enabled, visible, active, count and version.
 */
package ads.core;

import org.json.JSONObject;

import q5.k10;

public interface AdSession {
    String getString(String str);

    JSONObject getConfig();

    k10 getSettings();

    boolean isReady();

    void reset();

    int getMode();

    int getLevel();

    int getState();

    long getStartTime();

    long getEndTime();

    long getTimestamp();

    void setEndTime(long j);

    void setEnabled(boolean z);

    void putString(String str, String str2);

    void setVisible(boolean z);

    void setActive(boolean z);

    void setMode(int i);

    void setLevel(int i);

    void setStartTime(long j);

    void setCount(int i);

    void setTimestamp(long j);

    void setVersion(int i);

    void putEntry(String str, String str2, boolean z);
}
