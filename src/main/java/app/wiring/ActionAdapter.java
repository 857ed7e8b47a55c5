/*
 * Wraps a single object that each interface method casts to the type it needs: a list, an
 * ActionHandler, an fc.p_2 owner, or a HistoryManager. Calling a method whose type does not match
 * the wrapped object throws ClassCastException.
 */
package app.wiring;

import androidx.lifecycle.c0_2;

import app.actions.ActionHandler;
import app.actions.ActionTask;
import app.core.ListContainer;
import app.history.HistoryManager;
import app.logging.Logger;

import java.util.List;

// Shared adapter; the target's type depends on which interface is invoked.
public final class ActionAdapter implements ListContainer.Source, ic.e_2, ic.c_2, e6.e_2 {
    public final Object target;

    public ActionAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final List a() {
        // The stored list is returned as is, not copied.
        List list = (List) target;
        return list;
    }

    @Override
    public final void accept(Object t) {
        ActionHandler handler = (ActionHandler) target;
        // Queues an ActionTask for the handler with argument 0 through c0_2.b.j, then writes a log
        // line.
        c0_2.b.j(new ActionTask(handler, 0));
        Logger.log(" actions.filter(a->a.a==ACCEPT)");
    }

    @Override
    public final void d(Exception e) {
        fc.p_2 owner = (fc.p_2) target;
        // Only the message is carried over; the original exception type and stack trace are
        // dropped.
        Throwable throwable = new Throwable(e.getMessage());
        ((sc.a_2.a_3) owner).b(throwable);
    }

    @Override
    public final boolean test(Object t) {
        HistoryManager manager = (HistoryManager) target;
        // The test passes while the manager's count is non-zero.
        return manager.count != 0;
    }
}
