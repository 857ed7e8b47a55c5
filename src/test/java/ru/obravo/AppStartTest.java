/*
 * Checks the app's start under Robolectric: the main screen reached after the splash with the tabs
 * shown while signed out, and the start's check of a session saved in the userData preferences
 * against the test server, which keeps a session it knows and clears an unknown one with a session
 * expired toast.
 */
package ru.obravo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.HostRunner;
import host.Screens;
import ru.obravo.social.MainActivity;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(HostRunner.class)
public class AppStartTest {
    @Test
    public void startsFromTheSplashOnToMainWithTheSearchTab() {
        Activity main = Screens.startApp();
        assertTrue(main instanceof MainActivity);
        BottomNavigationView nav = main.findViewById(R.id.bottomNav);
        Menu menu = nav.getMenu();
        assertEquals(R.id.search_nav, nav.getSelectedItemId());
        // Signed out: home and notifications are hidden, the profile tab stays.
        assertFalse(menu.findItem(R.id.home_nav).isVisible());
        assertFalse(menu.findItem(R.id.notification_nav).isVisible());
        assertTrue(menu.findItem(R.id.profile_nav).isVisible());
    }

    /** The start as a new process runs it, with this session saved from before. */
    private static App startWithSavedSession(String sessionId) {
        // Writes the session as an earlier run would have, then calls onCreate by hand so the
        // start reads it; commit writes synchronously, so the values are in place before onCreate
        // runs.
        App app = (App) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userData", Context.MODE_PRIVATE).edit()
                .putString("session_id", sessionId).putLong("userID", 1).commit();
        app.onCreate();
        // Waits up to two seconds for a toast; when the session is kept none appears and the wait
        // just runs out.
        Screens.runUntil(() -> ShadowToast.getLatestToast() != null, 2_000);
        return app;
    }

    @Test
    public void aSessionTheServerDoesNotKnowIsClearedWithAToast() {
        App app = startWithSavedSession("no-such-session");
        assertNull(App.sessionId);
        assertEquals(0, App.userId);
        SharedPreferences prefs = app.getSharedPreferences("userData", Context.MODE_PRIVATE);
        assertFalse(prefs.contains("session_id"));
        assertEquals(app.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSessionTheServerKnowsIsKept() {
        // A session the test server issued for user 1, so the start's check accepts it.
        String session = Server.shared().sessionFor("obravo");
        startWithSavedSession(session);
        assertEquals(session, App.sessionId);
        assertNull(ShadowToast.getLatestToast());
    }
}
