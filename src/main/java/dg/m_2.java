/*
 * Creates daemon threads whose names are built by od.k_2.k from the text CommonPool-worker- and
 * the next value of the counter passed in.
 */
package dg;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class m_2 implements ThreadFactory {
    public final AtomicInteger b;

    @Override
    public final Thread newThread(Runnable runnable) {
        AtomicInteger atomicInteger = b;
        // incrementAndGet gives each thread a distinct number even when threads are created
        // concurrently; the first thread gets 1 if the counter starts at 0.
        Thread thread = new Thread(runnable, od.k_2.k(Integer.valueOf(atomicInteger.incrementAndGet()), "CommonPool-worker-"));
        // Daemon threads do not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    }

    public m_2(AtomicInteger atomicInteger) {
        this.b = atomicInteger;
    }
}
