/*
 * Runnable that dispatches on classId. 0 calls runPending() on a PendingWork target. Any other
 * value casts the target to e6.q_2, holds its object c as a lock and calls b() on d when d is not
 * null.
 */
package ads.core;

public final class Task implements Runnable {
    public final int classId;
    public final Object target;

    public Task(int i, Object obj) {
        this.classId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.classId;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((PendingWork) obj).runPending();
                return;
            default:
                synchronized (((e6.q_2) this.target).c) {
                    e6.c_2 listener = ((e6.q_2) this.target).d;
                    if (listener != null) {
                        listener.b();
                    }
                }
                return;
        }
    }
}
