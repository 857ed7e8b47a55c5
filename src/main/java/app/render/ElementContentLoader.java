/*
 * Defers reading one element's stored content until call() runs, so the database read happens on
 * whichever thread executes this Callable.
 */
package app.render;

import java.util.concurrent.Callable;
import runtime.KotlinIntrinsics;

public final class ElementContentLoader implements Callable {
    public final ElementRepository repository;
    public final long elementId;

    public ElementContentLoader(ElementRepository repository, long elementId) {
        this.repository = repository;
        this.elementId = elementId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ElementRepository repo = this.repository;
        long id = this.elementId;
        KotlinIntrinsics.checkParameter(repo, "this$0");
        // Returns whatever readContent gives for the id fixed at construction.
        return repo.storage.database().elements().readContent(id);
    }
}
