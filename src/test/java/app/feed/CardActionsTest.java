/*
 * Drives the feed cards end to end under Robolectric against the test server, which is reset
 * before each test: it signs in when needed, starts the app through the splash, opens a tab, taps
 * a card's controls and then checks both the server's data and the card's own views. Reads and
 * writes reach the server asynchronously, so each check first polls with Screens.runUntil until
 * the server's answer changes, and only then asserts. Small helpers build the way to a card, read
 * an element back as the signed-in user sees it, tap popup menu items and complete the report
 * screen that the app starts.
 */
package app.feed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Map;

import host.HostRunner;
import host.Screens;
import ru.obravo.R;
import ru.obravo.editor.select.ImageBrowserActivity;
import ru.obravo.other.PicAlbumsFr;
import ru.obravo.other.ReportActivity;
import ru.obravo.social.auth.AuthActivity;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.obravo.social.main.SocialTabsTest.card;
import static ru.obravo.social.main.SocialTabsTest.names;
import static ru.obravo.social.main.SocialTabsTest.post;
import static ru.obravo.social.main.SocialTabsTest.settle;
import static ru.obravo.social.main.SocialTabsTest.signIn;
import static ru.obravo.social.main.SocialTabsTest.tab;

/** What a card of the feeds does. Seed ids: users 1 obravo, 2 marta; elements 5 Paper grain, 11 Amber, 13 Sky. */
@RunWith(HostRunner.class)
public class CardActionsTest {
    @Before
    public void seed() {
        // Each test begins from the seed data, because likes, favourites, deletions and reports
        // written by one test would otherwise change the counts and the first report that later
        // tests read.
        Server.shared().reset();
    }

    /** obravo's home feed, newest first: Sky, Thin white, Amber ... */
    private static Activity home() {
        // Signed in first, so the main screen offers the home tab; signed out that tab is hidden.
        signIn("obravo", 1);
        Activity main = Screens.startApp();
        tab(main, R.id.home_nav);
        return main;
    }

    /** Opens the discover tab's first effect, marta's Paper grain, as a single post. */
    private static Fragment martasPost(Activity main) {
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; the discover
        // screen's first item in it is the first effect, element 5.
        ViewPager2 pager = settle(main).requireView().findViewById(R.id.effectsVp);
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Settling again returns the fragment the tap opened, the single post screen.
        return settle(main);
    }

    /**
     * Reads the element as user 1, so the JSON carries that user's like and favourite states
     * beside the counts; once the element is deleted the answer holds element_not_found instead.
     */
    private static String element(long id) {
        return post("elements/get_by_element_id", "obravo", "element_id=" + id);
    }

    /** Taps the card's menu button and the item. */
    private static void menu(View card, int item) {
        card.findViewById(R.id.otherBtn).performClick();
        // Robolectric's ShadowPopupMenu keeps the popup shown last; its item listener is called
        // directly with the item, as a tap on that menu row would.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void likeAndUnlike() {
        // Card 0 is the newest home post, Sky, element 13; the like button toggles, so the first
        // tap takes like_cnt to 1 and the second back to 0, and the notes line follows as "1 "
        // then "0 " before the notes string.
        Activity main = home();
        Fragment feed = settle(main);
        View sky = card(feed, 0);
        sky.findViewById(R.id.like0).performClick();
        // The like is sent asynchronously; polling for up to three seconds keeps the assertions
        // from racing the request.
        Screens.runUntil(() -> element(13).contains("\"like_cnt\":1"), 3_000);
        assertTrue(element(13).contains("\"auth_like_state\":1"));
        assertEquals("1 " + main.getString(R.string.notes), ((TextView) sky.findViewById(R.id.notesTf)).getText());
        sky.findViewById(R.id.like0).performClick();
        Screens.runUntil(() -> element(13).contains("\"like_cnt\":0"), 3_000);
        assertTrue(element(13).contains("\"auth_like_state\":0"));
        assertEquals("0 " + main.getString(R.string.notes), ((TextView) sky.findViewById(R.id.notesTf)).getText());
    }

    @Test
    public void favouriteIntoANewCollectionAndBack() {
        Activity main = home();
        // Tapping favourite opens the collections screen, asserted below, rather than marking the
        // card at once.
        card(settle(main), 0).findViewById(R.id.fav0).performClick();
        Fragment albums = settle(main);
        assertEquals(PicAlbumsFr.class, albums.getClass());
        albums.requireView().findViewById(R.id.add).performClick();
        // The condition never holds, so this just lets the loopers run for the full half second
        // while the add collection dialog shows.
        Screens.runUntil(() -> false, 500);
        // The dialog is shown with the add_album string as its tag, so it is found by that text.
        DialogFragment dialog = (DialogFragment) albums.getParentFragmentManager().findFragmentByTag(main.getString(R.string.add_album));
        ((EditText) dialog.requireView().findViewById(R.id.title)).setText("Skies");
        dialog.requireView().findViewById(R.id.create).performClick();
        // Creating the collection returns to the feed; the new collection Skies is saved for user
        // 1 and element 13 is filed in it, so its auth_fav_state becomes 1.
        Fragment feed = settle(main);
        Screens.runUntil(() -> element(13).contains("\"auth_fav_state\":1"), 3_000);
        assertTrue(post("favourites/get_collections_by_user_id", "obravo", "user_id=1").contains("\"name\":\"Skies\""));
        assertTrue(element(13).contains("\"auth_fav_state\":1"));
        // A second tap on favourite takes the mark away, leaving the state and fav_cnt both at 0.
        card(feed, 0).findViewById(R.id.fav0).performClick();
        Screens.runUntil(() -> element(13).contains("\"auth_fav_state\":0"), 3_000);
        assertTrue(element(13).contains("\"fav_cnt\":0"));
    }

    @Test
    public void applyOpensThePickerWithTheElementAndAddsItToRecent() {
        Activity main = home();
        card(settle(main), 2).findViewById(R.id.applyBtn).performClick(); // Amber
        // Apply starts the picture picker, not the editor, carrying the element's id and type as
        // extras; 0 is what the getters return for a missing extra, so these checks also fail when
        // an extra is absent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(11, started.getLongExtra("R_ELEMENT_ID", 0));
        assertEquals(17, started.getIntExtra("R_ELEMENT_TYPEQ", 0));
        // The apply is also recorded on the server, so Amber enters the user's apply history
        // asynchronously.
        Screens.runUntil(() -> post("elements/get_apply_history", "obravo", "").contains("Amber"), 3_000);
        assertTrue(post("elements/get_apply_history", "obravo", "").contains("Amber"));
    }

    @Test
    public void deleteAnOwnPost() {
        Activity main = home();
        Fragment feed = settle(main);
        // Card 0 is the user's own post, Sky, so its menu has a delete item.
        menu(card(feed, 0), R.id.delete);
        Screens.runUntil(() -> element(13).contains("element_not_found"), 3_000);
        assertTrue(element(13).contains("element_not_found"));
        // After the server confirms, the feed needs a moment more to drop the card; 9 names
        // remain, one fewer than the 10 it listed before.
        Screens.runUntil(() -> false, 1_000);
        assertFalse(names(feed).contains("Sky"));
        assertEquals(9, names(feed).size());
    }

    @Test
    public void shareAPostSendsItsPicture() {
        Activity main = home();
        // Share builds a chooser around an ACTION_SEND intent whose text ends with the element's
        // picture name, r13.png for element 13.
        menu(card(settle(main), 0), R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("r13.png"));
    }

    /** Reports through ReportActivity as the app opened it: picks the third type and sends. */
    private static Map<String, String> report(Activity from) {
        // Robolectric records the activity the app asked to start without launching it, so
        // ReportActivity is built from that recorded intent with its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        Spinner spinner = report.findViewById(R.id.spinner);
        // The abuse types load into the spinner asynchronously; all five must be present before
        // index 2, the third, can be chosen, and the server stores that choice as violence, as the
        // callers assert.
        Screens.runUntil(() -> spinner.getCount() == 5, 3_000);
        spinner.setSelection(2);
        // Lets the spinner's selection callback run before the next button sends the report.
        Screens.runUntil(() -> false, 300);
        report.findViewById(R.id.next).performClick();
        Screens.runUntil(() -> !Server.shared().reports().isEmpty(), 3_000);
        // Returns the first report the server holds, so a caller that reports twice resets the
        // server between the two.
        return Server.shared().reports().get(0);
    }

    @Test
    public void reportAPostAndAUser() {
        signIn("obravo", 1);
        Activity main = Screens.startApp();
        // The first discover effect is another user's post, element 5, so its abuse item reports
        // content that is not the signed-in user's.
        menu(card(martasPost(main), 0), R.id.abuse);
        Map<String, String> sent = report(main);
        assertEquals("5", sent.get("element_id"));
        assertEquals("violence", sent.get("abuse_type"));
        // Clears the post's report so that the next call to report again finds the new one at
        // index 0.
        Server.shared().reset();
        // The card's author area opens the author's profile, user 2, and its settings button
        // starts the same report activity, now for that user.
        card(settle(main), 0).findViewById(R.id.profileContainer).performClick();
        settle(main).requireView().findViewById(R.id.settingsBtn).performClick();
        sent = report(main);
        assertEquals("2", sent.get("user_id"));
        assertEquals("violence", sent.get("abuse_type"));
    }

    @Test
    public void signedOutALikeAsksToSignIn() {
        // No signIn here, so the app starts signed out.
        Activity main = Screens.startApp();
        card(martasPost(main), 0).findViewById(R.id.like0).performClick();
        // A signed-out like starts the sign-in activity instead of sending; after half a second
        // the server still counts no likes on element 5.
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Screens.runUntil(() -> false, 500);
        assertTrue(element(5).contains("\"like_cnt\":0"));
    }
}
