// Stand-in for Google Analytics' HitBuilders (play-services-analytics, not served here): builds the hit as a plain
// map of its parameters for the Tracker stand-in.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
