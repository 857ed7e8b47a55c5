// Stand-in for Google Analytics' Tracker (play-services-analytics, not served here): hits are written to the log
// and kept in memory, nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> sent = new ArrayList<>();

    public Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        synchronized (sent) {
            sent.add(new HashMap<>(hit));
        }
        Log.i("Tracker", trackingId + " " + hit);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getSentHits() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
