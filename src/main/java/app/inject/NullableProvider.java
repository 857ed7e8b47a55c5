/*
 * Yields a MonitorClient built from the options provider when the boolean provider is true, and
 * null otherwise.
 */
package app.inject;

import app.state.ValidatedOwnerProvider;

import monitor.MonitorClient;

public final class NullableProvider implements cc.c_2 {

    public final ad.a_2<Boolean> arg1;
    public final ad.a_2<MonitorClient.Options> zeroProvider;

    public NullableProvider(SortedLongList enabledProvider, ValidatedOwnerProvider wrapperProvider) {
        this.arg1 = enabledProvider;
        this.zeroProvider = wrapperProvider;
    }

    /**
     * The options are read even when the flag is false and the result is null. A null flag throws
     * on unboxing.
     */
    @Override
    public final Object get() {
        boolean enabled = arg1.get();
        MonitorClient.Options content = zeroProvider.get();
        Object result;
        if (enabled) {
            result = new MonitorClient(content);
        }
        else {
            result = null;
        }

        return result;
    }
}
