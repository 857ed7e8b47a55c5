/*
 * Hands the ItemAdapter's cache entry to dependency injection, reading the field on each get() and
 * passing it to Checks.checkNotNull before returning it.
 */
package app.state;

import cache.CacheStore;
import di.InstanceProvider;
import util.Checks;

public final class ValidatedOwnerProvider implements InstanceProvider {
    public final ItemAdapter itemAdapter;

    public ValidatedOwnerProvider(ItemAdapter itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    @Override // InstanceProvider
    public final Object get() {
        CacheStore.Entry entry = this.itemAdapter.cache;
        Checks.checkNotNull(entry);
        return entry;
    }
}
