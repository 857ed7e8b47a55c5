package ru.sybevio.core.tasks.state;

import ru.sybevio.core.processing.result.ProcessingResult;

/** State of a processing task, carried as the payload of its events. */
public final class TaskState {
    public static final int QUEUED = 0, RUNNING = 2, DONE = 3, PROGRESS = 4;

    public final int state;
    /** Progress of the task, 0..1. */
    public final float progress;
    public final ProcessingResult result;
    /** Set once a consumer has acted on this state. */
    public boolean handled;

    public TaskState(int state, float progress, ProcessingResult result) {
        this.state = state;
        this.progress = progress;
        this.result = result;
    }
}
