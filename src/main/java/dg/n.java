package dg;

public final class n implements Runnable {
    /**
     * Reading the static field initializes o_2 on this thread if that has not happened yet.
     */
    @Override
    public final void run() {
        // Only reads the shared instance; nothing else is done.
        o_2 instance = o_2.c;
    }
}
