/*
 * Serves as three callback types, where the type of target depends on which interface method is
 * called. run casts target to a WorkBootstrap and schedules each of its event store's active
 * contexts with the argument 1. apply casts a mapper's result to element content. accept forwards
 * a value to a callback, and its default case reads VisualProfileEditor first.
 */
package app.render;

import java.util.Iterator;
import java.util.List;

import functions.MapFunction;
import functions.ValueConsumer;
import lambda.Function1Lambda;
import ru.obravo.data.InternalData;
import ru.obravo.social.profile.VisualProfileEditor;
import runtime.KotlinIntrinsics;
import scheduling.WorkBootstrap;
import sync.LockGuard;
import transport.Destination;

public final class MultiAdapter implements MapFunction, ValueConsumer, LockGuard.Section {
    public final int kind;
    public final Object target;

    public MultiAdapter(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // LockGuard.Section
    public final Object run() {
        // The instance must be built with a WorkBootstrap target; any other object fails this
        // cast.
        WorkBootstrap bootstrap = (WorkBootstrap) this.target;
        Iterator<Destination> it = ((List<Destination>) bootstrap.eventStore.activeContexts()).iterator();
        while (it.hasNext()) {
            bootstrap.scheduler.schedule(it.next(), 1);
        }
        return null;
    }

    @Override // MapFunction
    public final Object apply(Object obj) {
        Function1Lambda mapper = (Function1Lambda) this.target;
        KotlinIntrinsics.checkParameter(mapper, "$tmp0");
        // A non-null result that is not ElementContent fails here with ClassCastException.
        return (InternalData.ElementContent) mapper.invoke(obj);
    }

    @Override // ValueConsumer
    public final void accept(Object obj) {
        // Only accept reads kind; run and apply ignore it.
        switch (this.kind) {
            case 1:
                Function1Lambda callback = (Function1Lambda) this.target;
                KotlinIntrinsics.checkParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            default:
                Function1Lambda editorCallback = (Function1Lambda) this.target;
                // reading the static field makes sure VisualProfileEditor is initialized
                int initFlag = VisualProfileEditor.initFlag;
                KotlinIntrinsics.checkParameter(editorCallback, "$tmp0");
                editorCallback.invoke(obj);
                return;
        }
    }
}
