/*
 * Defines the lifecycle contract: an ordered set of states, the events that move between them, and
 * abstract methods to add and remove observers. Each event except ON_ANY maps to the state it
 * leads to.
 */
package androidx.lifecycle;

import java.util.concurrent.atomic.AtomicReference;

public abstract class Lifecycle {
    public AtomicReference<Object> internalScopeRef = new AtomicReference<>();

    public enum State {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED;

        /**
         * Relies on declaration order, so DESTROYED is lowest and RESUMED highest; for example
         * STARTED.isAtLeast(CREATED) is true and DESTROYED.isAtLeast(INITIALIZED) is false.
         */
        public final boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }

    public enum Event {
        ON_CREATE,
        ON_START,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY,
        ON_ANY;

        public final State getTargetState() {
            switch (this) {
                case ON_CREATE:
                case ON_STOP:
                    return State.CREATED;
                case ON_START:
                case ON_PAUSE:
                    return State.STARTED;
                case ON_RESUME:
                    return State.RESUMED;
                case ON_DESTROY:
                    return State.DESTROYED;
                // ON_ANY is the only event without a target state, so calling this on it throws.
                default:
                    throw new IllegalArgumentException(this + " has no target state");
            }
        }
    }

    public abstract void addObserver(LifecycleObserver lifecycleObserver);

    public abstract void removeObserver(LifecycleObserver lifecycleObserver);
}
