package app.map.gesture;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The editor's canvas as the rest of the app sees it. busy is true while the canvas is not ready
 * for a new picture state (before it is created, while a state loads, while paused), so history
 * steps wait for it.
 */
public class CanvasEnv {
    public static final AtomicBoolean busy = new AtomicBoolean(true);
}
