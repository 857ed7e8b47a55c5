/*
 * Generic message passed on the app's Rx streams: an integer id, an optional payload, and an
 * action state taken from the constants below, which stays UNKNOWN when no state is given.
 */
package ru.obravo.editor.core;

public class Event<T> {
    public static final int REQ = 0;
    public static final int COMPLETE = 1;
    public static final int ERROR = 2;
    public static final int PROGRESS = 3;
    public static final int CANCEL = 4;
    public static final int SYNC = 5;
    public static final int INITIALIZED = 6;
    public static final int FLUSH = 7;
    public static final int ATTACHED = 8;
    public static final int UNKNOWN = -1;

    public static final int STATE_LOCK = 1004;
    public static final int STATE_INIT = 1005;
    public static final int STATE_UNLOCK = 1005;

    public final int id;
    public int actionState = UNKNOWN;
    public T data;

    public Event(int id) {
        this.id = id;
    }

    public Event(int id, int state) {
        this.id = id;
        this.actionState = state;
    }

    public Event(int id, T data) {
        this.id = id;
        this.data = data;
    }

    public Event(int id, T data, int state) {
        this.id = id;
        this.data = data;
        this.actionState = state;
    }

    /**
     * Compares the id only; the two-argument form also requires the action state to match.
     */
    public boolean is(int other) {
        return id == other;
    }

    public boolean is(int id, int state) {
        return this.id == id && actionState == state;
    }

    public boolean isState(int state) {
        return actionState == state;
    }
}
