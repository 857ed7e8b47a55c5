package ru.sybevio.core;

import ru.sybevio.core.tasks.state.TaskState;

/** An event on the older program's event streams: a type, a code within it and an optional payload. */
public final class AppEvent {
    public final int type;
    public final int code;
    public final Object payload;

    public AppEvent(int type, int code) {
        this(type, code, null);
    }

    public AppEvent(int type, int code, Object payload) {
        this.type = type;
        this.code = code;
        this.payload = payload;
    }

    public boolean is(int type) {
        return this.type == type;
    }

    public boolean is(int type, int code) {
        return this.type == type && this.code == code;
    }

    /** True when the payload is a task state with this state value. */
    public boolean hasState(int state) {
        return payload instanceof TaskState && ((TaskState) payload).state == state;
    }
}
