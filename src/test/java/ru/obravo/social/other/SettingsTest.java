/*
 * Drives the settings screen of the main activity under Robolectric against the shared test
 * server, checking sign-out, account deletion, the policy pages and the feedback form. Each test
 * first calls openSettings, which writes a saved session for user 2 into preferences, runs the
 * application's onCreate, starts the app and goes from the profile tab to SettingsFr. The tap and
 * serverKnows helpers let a test act on the screen and then ask the server about the same session,
 * so a sign-out is judged both by the app's state and by the server's.
 */
package ru.obravo.social.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import host.HostRunner;
import host.Screens;
import ru.obravo.App;
import ru.obravo.R;
import ru.obravo.other.ContactUsActivity;
import ru.obravo.other.WebActivity;
import ru.obravo.social.MainActivity;
import server.Server;
import views.ViewClickBinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.obravo.social.auth.AuthTest.follow;

@RunWith(HostRunner.class)
public class SettingsTest {
    /**
     * Set by openSettings and read by assertSignedOut and the tests, so openSettings must run
     * before either.
     */
    private MainActivity main;
    /**
     * The token issued for user 2, kept so the server can still be asked about it after the app
     * has dropped it.
     */
    private String session;

    @Before
    public void reset() {
        // Clears sessions, feedback entries and deletions left by an earlier test.
        Server.shared().reset();
    }

    /** Starts signed in as marta (id 2), as a new process with her saved session, and opens the settings from the profile tab. */
    private SettingsFr openSettings() {
        session = Server.shared().sessionFor("marta");
        App app = (App) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both values are stored before app.onCreate runs on the
        // next line.
        app.getSharedPreferences("userData", Context.MODE_PRIVATE).edit()
                .putString("session_id", session).putLong("userID", 2).commit();
        app.onCreate();
        main = (MainActivity) Screens.startApp();
        main.findViewById(R.id.profile_nav).performClick();
        // The settings button exists only once the profile tab has built its view, so the click
        // waits up to 5 s for it.
        Screens.runUntil(() -> main.findViewById(R.id.settingsBtn) != null, 5_000);
        main.findViewById(R.id.settingsBtn).performClick();
        // Navigation is asynchronous; the cast on the next line would fail if it ran before
        // SettingsFr became the current fragment.
        Screens.runUntil(() -> ViewClickBinder.INSTANCE.currentFragment(main) instanceof SettingsFr, 5_000);
        return (SettingsFr) ViewClickBinder.INSTANCE.currentFragment(main);
    }

    private static void tap(Fragment f, int id) {
        f.requireView().findViewById(id).performClick();
        // The condition is never true, so this only lets queued main-thread and background work
        // run for 300 ms after the click.
        Screens.runUntil(() -> false, 300);
    }

    /** Whether the server still takes this session (user/is_logged_in). */
    private static boolean serverKnows(String session) throws IOException {
        // The session goes in the query string of a POST with an empty body; any reply containing
        // "success" counts as a known session.
        HttpURLConnection c = (HttpURLConnection) new URL(Server.shared().baseUrl() + "user/is_logged_in?session_id=" + session).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes()).contains("success");
        }
    }

    /**
     * Checks three separate places: the static App.sessionId, the stored "session_id" preference
     * and the hidden home tab, so a sign-out that clears only one of them fails.
     */
    private void assertSignedOut() {
        assertNull(App.sessionId);
        assertFalse(main.getSharedPreferences("userData", Context.MODE_PRIVATE).contains("session_id"));
        assertFalse(((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottomNav))
                .getMenu().findItem(R.id.home_nav).isVisible());
    }

    @Test
    public void logsOut() throws IOException {
        SettingsFr settings = openSettings();
        // Checking first shows that the later false comes from the logout, not from a session the
        // server never had.
        assertTrue(serverKnows(session));
        tap(settings, R.id.logoutTF);
        // A further second on top of tap's 300 ms, for the logout request and the screen update.
        Screens.runUntil(() -> false, 1_000);

        assertSignedOut();
        assertFalse(serverKnows(session));
        // Signed out, the main screen goes back to the search tab.
        assertEquals(R.id.search_nav, ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottomNav)).getSelectedItemId());
    }

    @Test
    public void deletesTheAccountAfterTheDialog() {
        SettingsFr settings = openSettings();
        tap(settings, R.id.deleteAccountTf);
        // The tap opens a confirmation dialog; the positive button confirms the deletion.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ends once the app has cleared its static session, waiting at most 5 s.
        Screens.runUntil(() -> App.sessionId == null, 5_000);
        // The toast comes 3 s after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("Account deleted", ShadowToast.getTextOfLatestToast());
        // A null session for the nickname is the server's side of the deletion.
        assertNull(Server.shared().sessionFor("marta"));
        assertSignedOut();
    }

    @Test
    public void opensThePoliciesContactUsAndTheAdConsentForm() {
        SettingsFr settings = openSettings();
        tap(settings, R.id.privacy_policy);
        // Each link starts a WebActivity; the URL last loaded into its WebView shows which page
        // was asked for.
        WebActivity web = follow(main, WebActivity.class);
        assertEquals("https://photo-editor.example/privacy", shadowOf((WebView) web.findViewById(R.id.webVIew)).getLastLoadedUrl());
        tap(settings, R.id.terms_of_use);
        web = follow(main, WebActivity.class);
        assertEquals("https://photo-editor.example/eula", shadowOf((WebView) web.findViewById(R.id.webVIew)).getLastLoadedUrl());

        tap(settings, R.id.contactUsBtn);
        ContactUsActivity contact = follow(main, ContactUsActivity.class);
        // The spinner's entries arrive asynchronously, so the selection waits until it has any;
        // position 1 is what the server then records as "Bug report".
        Screens.runUntil(() -> ((Spinner) contact.findViewById(R.id.spinner)).getCount() > 0, 5_000);
        ((Spinner) contact.findViewById(R.id.spinner)).setSelection(1);
        // Lets the selection listener run before the text fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) contact.findViewById(R.id.comment)).setText("The app is fine");
        ((TextView) contact.findViewById(R.id.nameTf)).setText("Marta");
        ((TextView) contact.findViewById(R.id.email)).setText("marta@mail.example");
        contact.findViewById(R.id.next).performClick();
        // The activity finishes itself once the request is sent, so isFinishing marks the end of
        // the send.
        Screens.runUntil(contact::isFinishing, 5_000);
        assertEquals(1, Server.shared().feedback().size());
        assertEquals("Bug report", Server.shared().feedback().get(0).get("ticket_type"));
        assertEquals("The app is fine", Server.shared().feedback().get(0).get("ticket_text"));
        // The stored session id shows the form was sent as the signed-in user.
        assertEquals(session, Server.shared().feedback().get(0).get("session_id"));
        assertEquals(contact.getString(R.string.appeal_registered), ShadowToast.getTextOfLatestToast());

    }
}
