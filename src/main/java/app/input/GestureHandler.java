package app.input;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

/**
 * The canvas's touch input, as libGDX's GestureDetector keeps it (tap square, tap count, long
 * press, fling sampling, two pointers), with the gesture work left to the subclass's
 * onPointerDown / onPointerMove / onPointerUp. The target is the gesture state the subclass
 * works on.
 */
public abstract class GestureHandler extends InputAdapter {
    /** The gesture state that a handler drives; it may take a long press. */
    public interface Target {
        default boolean onHold(float x, float y) {
            return false;
        }
    }

    /** Half the side of the square within which a touch still counts as a tap, in pixels. */
    public float tapHalfSize = 20f;
    /** Longest gap between the taps of a double tap, in nanoseconds. */
    public long doubleTapTimeout = (long) (0.5f * 1000000000L);
    /** A fling counts only if the finger lifts within this long of the last move, in nanoseconds. */
    public long tapTimeout = (long) (0.15f * 1000000000L);
    /** Seconds a finger must rest for a long press. */
    public float holdDelay = 2f;

    public final Target target;
    public final Sampler sampler = new Sampler();
    public final Vector2 pointerA = new Vector2(), pointerB = new Vector2();
    public final Vector2 prevA = new Vector2(), prevB = new Vector2();
    public boolean armed, dragging, holdFired, tapPending;
    public float downX, downY;
    public int tapCount, lastCount, lastPointer;
    public long lastTapTime;
    public float lastTapX, lastTapY;
    public final Timer.Task holdTask = new Timer.Task() {
        @Override
        public void run() {
            if (!holdFired) holdFired = target.onHold(downX, downY);
        }
    };

    public GestureHandler(Target target) {
        this.target = target;
    }

    public abstract boolean onPointerDown(int x, int y, int pointer);

    public abstract boolean onPointerMove(int x, int y, int pointer);

    public abstract boolean onPointerUp(int x, int y, int pointer, int count);

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return onPointerDown(x, y, pointer);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return onPointerMove(x, y, pointer);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return onPointerUp(x, y, pointer, button);
    }

    /** Drops the gesture in progress: no long press, and the rest of it is ignored. */
    public void cancelGesture() {
        holdTask.cancel();
        holdFired = true;
    }

    public boolean within(float x, float y, float centerX, float centerY) {
        return Math.abs(x - centerX) < tapHalfSize && Math.abs(y - centerY) < tapHalfSize;
    }

    /** The last moves of one pointer (up to 10): the deltas and the time between them, for a fling. */
    public static final class Sampler {
        public static final int SIZE = 10;
        public float lastX, lastY, deltaX, deltaY;
        public long lastTime;
        public int count;
        public final float[] dxHistory = new float[SIZE], dyHistory = new float[SIZE];
        public final long[] timeHistory = new long[SIZE];

        public void start(float x, float y, long time) {
            lastX = x;
            lastY = y;
            deltaX = 0;
            deltaY = 0;
            count = 0;
            for (int i = 0; i < SIZE; i++) {
                dxHistory[i] = 0;
                dyHistory[i] = 0;
                timeHistory[i] = 0;
            }
            lastTime = time;
        }

        public void update(float x, float y, long time) {
            deltaX = x - lastX;
            deltaY = y - lastY;
            lastX = x;
            lastY = y;
            long deltaTime = time - lastTime;
            lastTime = time;
            int index = count % SIZE;
            dxHistory[index] = deltaX;
            dyHistory[index] = deltaY;
            timeHistory[index] = deltaTime;
            count++;
        }
    }
}
