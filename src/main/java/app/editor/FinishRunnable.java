/*
 * Each run counts one pending load of an EffectManager off pendingCount. The work finishes once
 * the count drops to zero, or once the load bag holds no subscription. Finishing clears
 * loadDisposables and hands an IndexedRunnable, built from index 4 and the controller, to
 * c0_2.b.j.
 */
package app.editor;

import androidx.lifecycle.c0_2;

import app.actions.IndexedRunnable;

import app.collections.ResourceSet;

import app.disposables.DisposableBag;

import app.functions.CancelAction;

public final class FinishRunnable implements CancelAction {
    public final EffectManager controller;
    
    public FinishRunnable(EffectManager controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        EffectManager controller = this.controller;
        // while loads are still pending, finish only if no load subscriptions remain
        if (--controller.pendingCount > 0) {
            DisposableBag bag = controller.loadDisposables;
            int disposablesCount = 0;
            // The disposed flag is checked again under the bag's lock, and a disposed bag counts
            // as empty. For example, pendingCount 1 becomes 0 and finishes without counting.
            if (!bag.disposed) {
                synchronized (bag) {
                    if (!bag.disposed) {
                        ResourceSet bagContainer = bag.resources;
                        if (bagContainer != null) {
                            disposablesCount = bagContainer.size;
                        }
                    }
                }
            }
            if (disposablesCount != 0) {
                return;
            }
        }
        controller.loadDisposables.clear();
        c0_2.b.j((Runnable) new IndexedRunnable(4, controller));
    }
}
