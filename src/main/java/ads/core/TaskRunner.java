/*
 * Runnable that dispatches on classId. 0 calls initialize() on a BaseProvider target. Any other
 * value works on an h30 host and does nothing when its listener q is null.
 */
package ads.core;

import q5.h30;
import q5.i30;
import q5.o30;
import q5.xa_2;

public final class TaskRunner implements Runnable {
    public final int classId;
    public final Object target;

    public TaskRunner(int i, Object obj) {
        this.classId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.classId;
        Object obj = this.target;
        switch (i) {
            case 0:
                BaseProvider baseProvider = (BaseProvider) obj;
                Thread.currentThread();
                baseProvider.getClass();
                ((BaseProvider) this.target).initialize();
                return;
            default:
                h30 host = (h30) obj;
                i30 listener = host.q;
                if (listener != null) {
                    // Flag r limits the hide-and-post step to the first run. That run sets view d
                    // to INVISIBLE (4), posts an xa_2 to the shared handler and sets r true. Every
                    // later run only calls e().
                    if (!host.r) {
                        o30 overlay = (o30) listener;
                        overlay.d.setVisibility(4);
                        TrackingId.handler.post(new xa_2(1, overlay));
                        ((h30) this.target).r = true;
                    }
                    ((o30) ((h30) this.target).q).e();
                    return;
                }
                return;
        }
    }
}
