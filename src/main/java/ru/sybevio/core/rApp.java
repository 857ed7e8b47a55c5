package ru.sybevio.core;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import ru.sybevio.core.data.api.model.effects.EffectCatalog;

/**
 * State of the older program (once its Application class). The current program's Application is
 * ru.obravo.App, so this is one object per process, made from the application by {@link #get}.
 */
public final class rApp {
    public static Application instance;
    /** Shows the partner (Jacobs) promo on the start screen. */
    public static boolean promoEnabled = false;
    /** The start screen hands over to the splash first; its data is read at once by init here. */
    public static boolean needsSplash = false;
    public static EffectCatalog catalog;
    public static final AppConfig config = new AppConfig();
    /** Events of the processing tasks (type 14: code 0 save request, 1 retouch result). */
    public static final Subject<AppEvent> taskEvents = PublishSubject.<AppEvent>create().toSerialized();
    /** Events of the editor's screen (type 11327: code 0 back asked, 1 back confirmed). */
    public static final Subject<AppEvent> uiEvents = PublishSubject.<AppEvent>create().toSerialized();

    private static rApp app;
    private final Tracker tracker;

    private rApp(Context context) {
        tracker = new Tracker(context.getPackageName());
    }

    public static synchronized rApp get(Application application) {
        init(application);
        if (app == null) app = new rApp(application);
        return app;
    }

    public Tracker getTracker() {
        return tracker;
    }

    /** Keeps the application and reads the effect catalog once. */
    public static synchronized void init(Application application) {
        if (instance == null) instance = application;
        if (catalog == null) catalog = EffectCatalog.load(application);
    }

    /** Called before the editor opens. */
    public static void prepareEditor(Application application) {
        init(application);
    }
}
