/*
 * Hands the ItemAdapter's factory to dependency injection, reading the field again on each get()
 * so later reassignment is seen.
 */
package app.state;

import di.InstanceProvider;

public final class FactoryProvider implements InstanceProvider {
    public final ItemAdapter itemAdapter;

    public FactoryProvider(ItemAdapter itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    @Override // InstanceProvider
    public final Object get() {
        return this.itemAdapter.factory;
    }
}
