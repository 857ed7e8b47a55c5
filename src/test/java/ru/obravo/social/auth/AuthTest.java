/*
 * Tests the sign-in screens against the shared test server, which is reset before each test. Most
 * tests reach AuthActivity as a signed-out user does. MainActivity's profile tab starts
 * AuthSettingsActivity, whose entry starts AuthActivity, and follow builds each started screen
 * from the intent its parent recorded. Fields are typed into directly, each tap is followed by a
 * short run of the looper, and then toasts, the nav destination, App's session fields and the
 * stored preferences are checked. Results between screens are handed over by hand with
 * receiveResult. The default locale decides whether the VK button shows, and it is set back to US
 * after each test.
 */
package ru.obravo.social.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.vk.sdk.VKServiceActivity;
import com.vk.sdk.VKSignInStandInActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import host.HostRunner;
import host.Screens;
import ru.obravo.App;
import ru.obravo.R;
import ru.obravo.social.MainActivity;
import ru.obravo.social.other.AuthSettingsActivity;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class AuthTest {
    /**
     * openAuth keeps main and settings so that a test can later hand each screen the result of the
     * one it started.
     */
    private MainActivity main;
    private AuthSettingsActivity settings;

    @Before
    public void reset() {
        // Clears sessions, users and sign-ups made by earlier tests, so that for example "newbie"
        // is free again.
        Server.shared().reset();
    }

    /** The activity that `from` started last, created and resumed with the intent that it was given. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // peek inspects the recorded intent without consuming it, and getNextStartedActivity below
        // then removes it, so a second follow from the same screen sees the following start.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the views are laid out and ready for taps.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** From the signed-out main screen: a tap on the profile tab, then the settings' sign-in entry. */
    private AuthActivity openAuth() {
        // With no stored session, the profile tab is expected to start AuthSettingsActivity, which
        // follow asserts.
        main = (MainActivity) Screens.startApp();
        main.findViewById(R.id.profile_nav).performClick();
        settings = follow(main, AuthSettingsActivity.class);
        settings.findViewById(R.id.editvisually).performClick();
        return follow(settings, AuthActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // A condition that never holds makes runUntil run the looper for the full 300 ms, which
        // lets work posted by the click and quick replies settle.
        Screens.runUntil(() -> false, 300);
    }

    /** The destination that the sign-in screens' nav host shows. */
    private static int shown(AuthActivity auth) {
        // Gives the id of the current destination in the nav graph of auth_nav_host_fr, which the
        // tests compare with destination ids such as authSignInFr.
        return Navigation.findNavController(auth, R.id.auth_nav_host_fr).getCurrentDestination().getId();
    }

    @Test
    public void signsInWithEmailAndPasswordFromTheProfileTab() {
        AuthActivity auth = openAuth();
        tap(auth, R.id.signin);
        type(auth, R.id.email, "marta@mail.example");
        type(auth, R.id.password, "marta1");
        // profile_btn is the send button of whichever form is shown.
        tap(auth, R.id.profile_btn);
        Screens.runUntil(auth::isFinishing, 5_000);

        assertTrue(auth.isFinishing());
        assertNotNull(App.sessionId);
        // Sign-in stores the session under session_id and the user id under userID in the userData
        // preferences, and this account's id is 2.
        SharedPreferences prefs = main.getSharedPreferences("userData", Context.MODE_PRIVATE);
        assertEquals(App.sessionId, prefs.getString("session_id", null));
        assertEquals(2, prefs.getLong("userID", 0));
        // The result codes are passed up by hand: auth's code reaches settings, which must then
        // finish, and settings' code reaches main.
        shadowOf(settings).receiveResult(new Intent(settings, AuthActivity.class), shadowOf(auth).getResultCode(), null);
        assertTrue(settings.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, AuthSettingsActivity.class), shadowOf(settings).getResultCode(), null);
        // Once main has the result, the home and notification tabs must be visible, as for a
        // signed-in user.
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottomNav)).getMenu();
        assertTrue(menu.findItem(R.id.home_nav).isVisible());
        assertTrue(menu.findItem(R.id.notification_nav).isVisible());
    }

    @Test
    public void signsUpAndIsSignedInAsTheNewUser() {
        AuthActivity auth = openAuth();
        tap(auth, R.id.signUp);
        type(auth, R.id.email, "new@mail.example");
        type(auth, R.id.password, "secret");
        type(auth, R.id.nickname, "newbie");
        tap(auth, R.id.profile_btn);
        Screens.runUntil(auth::isFinishing, 5_000);

        assertTrue(auth.isFinishing());
        assertNotNull(App.sessionId);
        // A session for the new nickname on the server shows that the account was created.
        assertNotNull(Server.shared().sessionFor("newbie"));
    }

    @Test
    public void theKeyboardsEnterOnTheLastSignUpFieldSendsTheFormOnce() {
        AuthActivity auth = openAuth();
        tap(auth, R.id.signUp);
        type(auth, R.id.email, "new@mail.example");
        type(auth, R.id.password, "secret");
        type(auth, R.id.nickname, "newbie");
        View nickname = auth.findViewById(R.id.nickname);
        // Both a down and an up Enter event are sent, as a keyboard does, and the null-toast check
        // below fails if either one produced a message.
        nickname.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        nickname.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Screens.runUntil(auth::isFinishing, 5_000);
        // After the screen finishes, the looper runs one more second so that a late reply to a
        // second send would have time to show a toast.
        Screens.runUntil(() -> false, 1_000);

        assertTrue(auth.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoresThePasswordForTheEmailTypedOnTheSignInScreen() {
        AuthActivity auth = openAuth();
        tap(auth, R.id.signin);
        type(auth, R.id.email, "marta@mail.example");
        tap(auth, R.id.forgetPass);
        // forgetPass moves to the restore destination, and the email typed on the sign-in form is
        // carried into its field.
        assertEquals(R.id.authRestoreLoginFr, shown(auth));
        assertEquals("marta@mail.example", ((TextView) auth.findViewById(R.id.email)).getText().toString());
        tap(auth, R.id.profile_btn);
        Screens.runUntil(() -> ShadowToast.getLatestToast() != null, 5_000);

        // On success the toast is restor_success, a space and the email, and the nav host returns
        // to the sign-in form.
        assertEquals(auth.getString(R.string.restor_success) + " marta@mail.example", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.authSignInFr, shown(auth));
    }

    /** Taps the VK button: the app starts VK's sign-in screen, which the host starts as its stand-in, with the app's intent. */
    private static VKSignInStandInActivity openVk(AuthActivity auth) {
        tap(auth, R.id.vk);
        // The app's intent targets VKServiceActivity, and the runner is expected to build the VK
        // sign-in screen below from that same intent.
        assertEquals(VKServiceActivity.class.getName(), shadowOf(auth).peekNextStartedActivity().getComponent().getClassName());
        return Robolectric.buildActivity(VKSignInStandInActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
    }

    /** Signs into VK's stand-in as this account; its answer goes back to AuthActivity. */
    private static void vkSignIn(AuthActivity auth, String account) {
        VKSignInStandInActivity vk = openVk(auth);
        // The VK form has no view ids, so it is reached by position: the first child of the
        // content view, with the account field first and the confirm button second.
        ViewGroup form = (ViewGroup) ((ViewGroup) vk.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText(account);
        form.getChildAt(1).performClick();
        assertTrue(vk.isFinishing());
        // The VK screen's request intent and result code go back to AuthActivity, and no data
        // intent is passed here.
        shadowOf(auth).receiveResult(vk.getIntent(), shadowOf(vk).getResultCode(), null);
    }

    @Test
    public void signsUpWithVkThenSignsInWithIt() {
        // Under a Russian locale the VK button is shown, as the visibility assertion checks.
        Locale.setDefault(new Locale("ru", "RU"));
        AuthActivity auth = openAuth();
        assertEquals(View.VISIBLE, auth.findViewById(R.id.vk).getVisibility());
        vkSignIn(auth, "ivan");
        // A VK account that is not yet linked leads to the register-via-VK form rather than to a
        // sign-in.
        Screens.runUntil(() -> shown(auth) == R.id.registerViaVkFr, 5_000);
        assertEquals(R.id.registerViaVkFr, shown(auth));
        // Any snackbar shown on the way there must be hidden within one second.
        Screens.runUntil(() -> !auth.getSnackbar().isShown(), 1_000);
        assertFalse(auth.getSnackbar().isShown());
        type(auth, R.id.nickname, "ivan_vk");
        tap(auth, R.id.profile_btn);
        Screens.runUntil(auth::isFinishing, 5_000);
        assertNotNull(Server.shared().sessionFor("ivan_vk"));
        // The new account's id is kept so that the second VK sign-in can be checked to reach the
        // same user.
        long userId = App.userId;

        // After the session is cleared, a fresh AuthActivity built directly must sign the known VK
        // account straight in, with no form, and get the same user id.
        App.Session.INSTANCE.clearSession();
        AuthActivity again = Robolectric.buildActivity(AuthActivity.class).setup().get();
        vkSignIn(again, "ivan");
        Screens.runUntil(again::isFinishing, 5_000);
        assertTrue(again.isFinishing());
        assertNotNull(App.sessionId);
        assertEquals(userId, App.userId);
    }

    @Test
    public void aWrongPasswordAnEmptyFieldOrAnUnknownEmailGiveTheCodesMessages() {
        AuthActivity auth = openAuth();
        tap(auth, R.id.signin);
        type(auth, R.id.email, "marta@mail.example");
        tap(auth, R.id.profile_btn);
        // With the password empty, the error appears without a server request, so the toast is
        // already there after the short tap wait.
        assertEquals(auth.getString(R.string.empty_fields_err), ShadowToast.getTextOfLatestToast());
        type(auth, R.id.password, "wrong");
        tap(auth, R.id.profile_btn);
        // The wrong-password answer comes from the server, so the test waits until the toast text
        // differs from the previous message.
        Screens.runUntil(() -> !auth.getString(R.string.empty_fields_err).equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertEquals(auth.getString(R.string.sign_err), ShadowToast.getTextOfLatestToast());
        assertNull(App.sessionId);
        assertFalse(auth.isFinishing());

        type(auth, R.id.email, "nobody@mail.example");
        // From the sign-in form, forgetPass opens the restore form with the email carried over. An
        // unknown email gives restore_email_err and leaves that form shown.
        tap(auth, R.id.forgetPass);
        tap(auth, R.id.profile_btn);
        Screens.runUntil(() -> !auth.getString(R.string.sign_err).equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertEquals(auth.getString(R.string.restore_email_err), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.authRestoreLoginFr, shown(auth));
    }

    @Test
    public void signUpNamesAnEmptyFieldATakenEmailAndATakenNickname() {
        AuthActivity auth = openAuth();
        tap(auth, R.id.signUp);
        // This email is already registered in the seed, so once all fields are filled the server
        // answers with the taken-email message.
        type(auth, R.id.email, "team@photo-editor.example");
        type(auth, R.id.password, "secret");
        tap(auth, R.id.profile_btn);
        assertEquals(auth.getString(R.string.empty_fields_err), ShadowToast.getTextOfLatestToast());
        type(auth, R.id.nickname, "newbie");
        tap(auth, R.id.profile_btn);
        Screens.runUntil(() -> !auth.getString(R.string.empty_fields_err).equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertEquals(auth.getString(R.string.signup_err_email_exists), ShadowToast.getTextOfLatestToast());
        type(auth, R.id.email, "new@mail.example");
        // With a free email the nickname is checked next, and this one is expected to collide with
        // an existing user.
        type(auth, R.id.nickname, "Marta");
        tap(auth, R.id.profile_btn);
        Screens.runUntil(() -> !auth.getString(R.string.signup_err_email_exists).equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertEquals(auth.getString(R.string.signup_err_nickname_exists), ShadowToast.getTextOfLatestToast());
        assertNull(App.sessionId);
        // A failed sign-up must leave no session on the device and no account for the nickname.
        assertNull(Server.shared().sessionFor("newbie"));
    }

    @Test
    public void outsideTheSngTheVkButtonIsGoneAndACancelledVkSignInChecksNothing() {
        // Under a US locale the VK button is gone, but openVk still performs a click on it to
        // start the VK flow.
        Locale.setDefault(Locale.US);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertEquals(View.GONE, auth.findViewById(R.id.vk).getVisibility());
        VKSignInStandInActivity vk = openVk(auth);
        // Back on the VK screen cancels it, and its result code and intent are handed back.
        // AuthActivity must then toast a text starting with vk_error and keep no token and no
        // snackbar.
        vk.onBackPressed();
        shadowOf(auth).receiveResult(vk.getIntent(), shadowOf(vk).getResultCode(), shadowOf(vk).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("vk_error"));
        assertNull(auth.getVkToken());
        assertNull(auth.getSnackbar());
    }

    @After
    public void restoreLocale() {
        // The default locale is JVM-wide and some tests change it, so it is reset to US whatever a
        // test set.
        Locale.setDefault(Locale.US);
    }
}
