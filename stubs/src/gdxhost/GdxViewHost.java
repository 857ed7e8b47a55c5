// Stand-in for the part of libGDX's Android backend that this host can't run: on a device the editor's canvas is
// libGDX's AndroidFragmentApplication in the activity's surface holder, whose initializeForView(listener, config)
// draws through AndroidGraphics on a GLSurfaceView (its own GL thread, EGL, and libgdx.so for Android). Robolectric has
// no GPU, EGL or that library, so this view runs the same ApplicationListener on the main looper with MockGL20 for GL,
// the backend's own files, preferences, clipboard and touch input, and libGDX's desktop natives when they are on the
// class path (Pixmap and the vertex buffers need them). Frames are drawn on request, as the canvas asks.
package gdxhost;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidClipboard;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.GLVersion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

public class GdxViewHost implements Application {
    public static final MockGL20 GL = new MockGL20();

    public final View view;
    private final Activity activity;
    private final ApplicationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Array<Runnable> runnables = new Array<>();
    private final Array<LifecycleListener> lifecycleListeners = new Array<>();
    private final DefaultAndroidFiles files;
    private final DefaultAndroidInput input;
    private final AndroidClipboard clipboard;
    private ApplicationLogger logger;
    private int logLevel = LOG_INFO;
    private boolean created, running, framePending, continuous = true;
    private long lastFrame = System.nanoTime(), frameId;
    private float delta;

    private final Screen graphics = new Screen();

    private final Runnable frame = new Runnable() {
        @Override public void run() {
            framePending = false;
            drawFrame();
        }
    };

    /**
     * Config reaches only DefaultAndroidInput; its GL 3.0 and colour or depth fields change
     * nothing here, because the Graphics below reports fixed values.
     */
    public GdxViewHost(Activity activity, ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.activity = activity;
        this.listener = listener;
        this.view = new View(activity);
        this.files = new DefaultAndroidFiles(activity.getAssets(), activity, true);
        this.clipboard = new AndroidClipboard(activity);
        setCurrent();
        this.input = new DefaultAndroidInput(this, activity, view, config);
        setCurrent();
        // As AndroidGraphics.onSurfaceChanged: the listener learns the view's size once it is laid out.
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (created && (r - l != or - ol || b - t != ob - ot)) {
                listener.resize(r - l, b - t);
                requestRendering();
            }
        });
    }

    private void setCurrent() {
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.gl = Gdx.gl20 = GL;
        Gdx.gl30 = null;
        Gdx.files = files;
        Gdx.input = input;
    }

    /** The activity resumed: the listener is created on the first call, resumed on the others. */
    public void onResume() {
        setCurrent();
        input.onResume();
        running = true;
        if (!created) {
            try {
                // A failed load leaves created false, so drawFrame does nothing and each later
                // onResume tries to load again.
                GdxNativesLoader.load();
            } catch (Throwable e) {
                // Without them the canvas can't load a picture: the view stays blank.
                error("GdxViewHost", "libGDX natives not loaded: the canvas does not run", e);
                return;
            }
            created = true;
            listener.create();
            listener.resize(graphics.getWidth(), graphics.getHeight());
        } else {
            for (LifecycleListener l : lifecycleListeners) l.resume();
            listener.resume();
        }
        requestRendering();
    }

    public void onPause() {
        running = false;
        input.onPause();
        if (!created) return;
        for (LifecycleListener l : lifecycleListeners) l.pause();
        listener.pause();
    }

    public void onDestroy() {
        handler.removeCallbacks(frame);
        if (!created) return;
        for (LifecycleListener l : lifecycleListeners) l.dispose();
        listener.dispose();
        created = false;
    }

    /** One frame as AndroidGraphics draws it: the posted runnables, the input, then the listener. */
    private void drawFrame() {
        if (!created || !running) return;
        setCurrent();
        long now = System.nanoTime();
        delta = (now - lastFrame) / 1e9f;
        lastFrame = now;
        Array<Runnable> executed;
        synchronized (runnables) {
            executed = new Array<>(runnables);
            runnables.clear();
        }
        for (Runnable r : executed) r.run();
        input.processEvents();
        frameId++;
        listener.render();
        if (continuous && !framePending) {
            framePending = true;
            // With continuous rendering on, frames come every 16 ms on the main looper, not from a
            // GL thread paced by the display.
            handler.postDelayed(frame, 16);
        }
    }

    // Application
    @Override public ApplicationListener getApplicationListener() { return listener; }
    @Override public Graphics getGraphics() { return graphics; }
    /**
     * Audio and network both give null here, where the Android backend gives working objects, and
     * setCurrent leaves Gdx.audio and Gdx.net as they were.
     */
    @Override public Audio getAudio() { return null; }
    @Override public Input getInput() { return input; }
    @Override public Files getFiles() { return files; }
    @Override public Net getNet() { return null; }
    /**
     * Messages go straight to android.util.Log; a logger given to setApplicationLogger is kept and
     * returned but not used, unlike the backend, which logs through it.
     */
    @Override public void log(String tag, String message) { if (logLevel >= LOG_INFO) Log.i(tag, message); }
    @Override public void log(String tag, String message, Throwable e) { if (logLevel >= LOG_INFO) Log.i(tag, message, e); }
    @Override public void error(String tag, String message) { if (logLevel >= LOG_ERROR) Log.e(tag, message); }
    @Override public void error(String tag, String message, Throwable e) { if (logLevel >= LOG_ERROR) Log.e(tag, message, e); }
    @Override public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) Log.d(tag, message); }
    @Override public void debug(String tag, String message, Throwable e) { if (logLevel >= LOG_DEBUG) Log.d(tag, message, e); }
    @Override public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    @Override public int getLogLevel() { return logLevel; }
    @Override public void setApplicationLogger(ApplicationLogger logger) { this.logger = logger; }
    @Override public ApplicationLogger getApplicationLogger() { return logger; }
    @Override public ApplicationType getType() { return ApplicationType.Android; }
    @Override public int getVersion() { return android.os.Build.VERSION.SDK_INT; }
    @Override public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
    /**
     * Always 0 rather than the native heap size.
     */
    @Override public long getNativeHeap() { return 0; }
    @Override public Preferences getPreferences(String name) { return new AndroidPreferences(activity.getSharedPreferences(name, 0)); }
    @Override public Clipboard getClipboard() { return clipboard; }
    @Override public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
        requestRendering();
    }
    @Override public void exit() { handler.post(activity::finish); }
    @Override public void addLifecycleListener(LifecycleListener l) { lifecycleListeners.add(l); }
    @Override public void removeLifecycleListener(LifecycleListener l) { lifecycleListeners.removeValue(l, true); }

    /** Asks for a frame (drawn on the main looper). */
    public void requestRendering() {
        graphics.requestRendering();
    }

    private DisplayMetrics metrics() { return activity.getResources().getDisplayMetrics(); }
    /** The view's Graphics. */
    private final class Screen implements Graphics {
        /**
         * GL 3.0 is never offered, whatever the configuration asks.
         */
        @Override public boolean isGL30Available() { return false; }
        @Override public GL20 getGL20() { return GL; }
        @Override public GL30 getGL30() { return null; }
        @Override public void setGL20(GL20 gl20) {}
        @Override public void setGL30(GL30 gl30) {}
        /**
         * Before layout the view's size is 0, so the display size is used instead; the resize at
         * create can then get the full screen, say 1080 by 1920, and the layout listener later
         * sends the view's own size, whereas AndroidGraphics reports the surface size.
         */
        @Override public int getWidth() { return view.getWidth() > 0 ? view.getWidth() : metrics().widthPixels; }
        @Override public int getHeight() { return view.getHeight() > 0 ? view.getHeight() : metrics().heightPixels; }
        @Override public int getBackBufferWidth() { return getWidth(); }
        @Override public int getBackBufferHeight() { return getHeight(); }
        /**
         * Scale 1 and no safe insets are fixed values, whatever display cutout the device has.
         */
        @Override public float getBackBufferScale() { return 1; }
        @Override public int getSafeInsetLeft() { return 0; }
        @Override public int getSafeInsetTop() { return 0; }
        @Override public int getSafeInsetBottom() { return 0; }
        @Override public int getSafeInsetRight() { return 0; }
        @Override public long getFrameId() { return frameId; }
        @Override public float getDeltaTime() { return delta; }
        @Override public float getRawDeltaTime() { return delta; }
        /**
         * A constant 60, not a measured rate.
         */
        @Override public int getFramesPerSecond() { return 60; }
        @Override public GraphicsType getType() { return GraphicsType.AndroidGL; }
        @Override public GLVersion getGLVersion() { return new GLVersion(ApplicationType.Android, GL.glGetString(GL20.GL_VERSION), "", ""); }
        @Override public float getPpiX() { return metrics().xdpi; }
        @Override public float getPpiY() { return metrics().ydpi; }
        @Override public float getPpcX() { return metrics().xdpi / 2.54f; }
        @Override public float getPpcY() { return metrics().ydpi / 2.54f; }
        @Override public float getDensity() { return metrics().density; }
        @Override public boolean supportsDisplayModeChange() { return false; }
        @Override public Monitor getPrimaryMonitor() { return new Monitor(0, 0, "Primary Monitor") {}; }
        @Override public Monitor getMonitor() { return getPrimaryMonitor(); }
        @Override public Monitor[] getMonitors() { return new Monitor[] {getPrimaryMonitor()}; }
        @Override public DisplayMode[] getDisplayModes() { return new DisplayMode[] {getDisplayMode()}; }
        @Override public DisplayMode[] getDisplayModes(Monitor monitor) { return getDisplayModes(); }
        @Override public DisplayMode getDisplayMode() { return new DisplayMode(metrics().widthPixels, metrics().heightPixels, 60, 32) {}; }
        @Override public DisplayMode getDisplayMode(Monitor monitor) { return getDisplayMode(); }
        @Override public boolean setFullscreenMode(DisplayMode displayMode) { return false; }
        @Override public boolean setWindowedMode(int width, int height) { return false; }
        @Override public void setTitle(String title) {}
        @Override public void setUndecorated(boolean undecorated) {}
        @Override public void setResizable(boolean resizable) {}
        @Override public void setVSync(boolean vsync) {}
        @Override public void setForegroundFPS(int fps) {}
        /**
         * Fixed 8-8-8-8 colour, 16-bit depth, no stencil and 2 samples rather than the chosen EGL
         * configuration, and no extension is ever reported as supported.
         */
        @Override public BufferFormat getBufferFormat() { return new BufferFormat(8, 8, 8, 8, 16, 0, 2, false); }
        @Override public boolean supportsExtension(String extension) { return false; }
        @Override public void setContinuousRendering(boolean isContinuous) { continuous = isContinuous; }
        @Override public boolean isContinuousRendering() { return continuous; }
        @Override public void requestRendering() {
            if (framePending) return;
            framePending = true;
            handler.post(frame);
        }
        @Override public boolean isFullscreen() { return true; }
        @Override public Cursor newCursor(Pixmap pixmap, int xHotspot, int yHotspot) { return null; }
        @Override public void setCursor(Cursor cursor) {}
        @Override public void setSystemCursor(Cursor.SystemCursor systemCursor) {}
    }
}
