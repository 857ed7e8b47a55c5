/*
 * Supplies a Monitor chosen by a boolean provider: true builds an ActiveMonitor from the client
 * and cache providers, and false builds a NoOpMonitor.
 */
package app.inject;

import monitor.ActiveMonitor;
import monitor.MonitorCache;
import monitor.MonitorClient;
import monitor.NoOpMonitor;

public final class ConditionalProvider implements cc.c_2 {

    public final ad.a_2<Boolean> arg1;
    public final ad.a_2<MonitorClient> arg3;
    public final ad.a_2<MonitorCache> arg2;

    public ConditionalProvider(ad.a_2<Boolean> escapedProvider, ad.a_2<MonitorClient> textProvider, ad.a_2<MonitorCache> zeroProvider) {
        this.arg1 = escapedProvider;
        this.arg3 = textProvider;
        this.arg2 = zeroProvider;
    }

    /**
     * All three providers are read before the flag is tested, so the client and cache are fetched
     * even when the result is a NoOpMonitor. A null from arg1 throws on unboxing.
     */
    @Override
    public final Object get() {
        boolean escaped = arg1.get();
        MonitorClient text = arg3.get();
        MonitorCache provider = arg2.get();

        Object result;
        if (escaped) {
            result = new ActiveMonitor(text, provider);
        }
        else {
            result = new NoOpMonitor();
        }

        return result;
    }
}
