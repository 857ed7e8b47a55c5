/*
 * Runs the bottom-tab screens of MainActivity against the shared test server, which is reset
 * before each test. The static helpers are public so other tests can reuse them. shown finds the
 * fragment under the primary nav host, and settle runs the looper for a fixed time before reading
 * it. signIn stores a session as the app does, names and card read a list fragment's items and
 * bound views, and post calls the server directly as another user. Tests seed activity with post
 * before starting the app. They then check what the tabs load, where taps lead and what the server
 * holds afterwards.
 */
package ru.obravo.social.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.backstack.RecyclerListFragment;
import app.feed.TagClickSpan;
import host.HostRunner;
import host.Screens;
import ru.obravo.App;
import ru.obravo.R;
import ru.obravo.data.InternalData;
import ru.obravo.social.lists.SearchFrByMsg;
import ru.obravo.social.lists.SearchFrByTypeMain;
import ru.obravo.social.lists.SingleFeedItemFr;
import server.Server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The social tabs from MainActivity. Seed ids: users 1 obravo, 2 marta; elements from 3 (4 Night duotone, 5 Paper grain). */
@RunWith(HostRunner.class)
public class SocialTabsTest {
    @Before
    public void seed() {
        Server.shared().reset();
    }

    /** The fragment that the selected tab shows. */
    public static Fragment shown(Activity main) {
        // Reads two levels: the activity's primary navigation fragment is the nav host, and the
        // primary fragment of its child manager is the current tab's screen.
        Fragment host = ((FragmentActivity) main).getSupportFragmentManager().getPrimaryNavigationFragment();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Lets the screen load from the server, then gives what it shows. */
    public static Fragment settle(Activity main) {
        // The condition never holds, so runUntil always waits the full 2.5 seconds before the
        // shown fragment is read.
        Screens.runUntil(() -> false, 2_500);
        return shown(main);
    }

    /** Signs in as the app keeps a session: in its preferences and in App. */
    public static void signIn(String nickname, long userId) {
        String session = Server.shared().sessionFor(nickname);
        // commit writes synchronously, so the preferences hold the session before the app starts
        // and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE).edit()
                .putString("session_id", session).putLong("userID", userId).commit();
        App.sessionId = session;
        App.userId = userId;
    }

    public static Fragment tab(Activity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(id);
        return settle(main);
    }

    /** The names of the cards (or rows) that a list screen holds. */
    @SuppressWarnings("unchecked")
    public static List<String> names(Fragment list) {
        // The cast expects a RecyclerListFragment of SimpleElement, and any other fragment fails
        // with ClassCastException.
        return ((RecyclerListFragment<?, InternalData.SimpleElement>) list).getItems().stream()
                .map(e -> e.getName()).collect(Collectors.toList());
    }

    /** Lays the list out so that its cards are bound, and gives the view of the card at position. */
    public static View card(Fragment list, int position) {
        RecyclerView rv = ((RecyclerListFragment<?, ?>) list).getRv();
        // An exact height of 20000 pixels lets many cards fit at once, so positions far down, such
        // as 39, get bound holders; an unbound position would give null here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Calls the server as another user's app would, e.g. post("user/do_like", "marta", "element_id=4"). */
    public static String post(String method, String nickname, String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(Server.shared().baseUrl() + method).openConnection();
            http.setDoOutput(true);
            // The caller's form gets the nickname's session appended as session_id, and
            // setDoOutput makes the request a POST with that body.
            http.getOutputStream().write((form + "&session_id=" + Server.shared().sessionFor(nickname)).getBytes(UTF_8));
            // The whole response body is returned as text. An error status makes getInputStream
            // throw IOException, which is rethrown unchecked.
            return new String(http.getInputStream().readAllBytes(), UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void discoverShowsTheServersEffectsAndOpensTheSearches() throws Exception {
        Activity main = Screens.startApp();
        SearchFr discover = (SearchFr) shown(main);
        ViewPager2 pager = discover.requireView().findViewById(R.id.effectsVp);
        assertEquals(3, pager.getAdapter().getItemCount()); // the seed's three effects
        // The cards written for the tab are what a single post reads back (SingleFeedItemFr.fetchTrace).
        App app = (App) main.getApplication();
        // The database read runs on a separate thread, and the future's get waits for it. Element
        // 5's card is expected to have been written by the discover tab.
        assertEquals("Paper grain", Executors.newSingleThreadExecutor().submit(() -> app.getDb().readPostedCard(5).get(0).getName()).get());
        TextView field = discover.requireView().findViewById(R.id.searchTf);
        field.setText("cats");
        // IME_ACTION_SEARCH runs the field's editor action as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Fragment byMsg = settle(main);
        assertEquals(SearchFrByMsg.class, byMsg.getClass());
        assertEquals(List.of("Cats"), names(byMsg));
        // Back returns to discover, whose textures button opens the search by type.
        main.onBackPressed();
        settle(main).requireView().findViewById(R.id.texturesBtn).performClick();
        Fragment byType = settle(main);
        assertEquals(SearchFrByTypeMain.class, byType.getClass());
        assertEquals(List.of("Concrete", "Paper"), names(byType));
        TextView typed = byType.requireView().findViewById(R.id.searchTf);
        typed.setText("paper"); // searched within textures: not the effect "Paper grain"
        typed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("Paper"), names(settle(main)));
    }

    @Test
    public void homeFeedShowsOwnPostsAndATagSearchesByIt() {
        signIn("obravo", 1);
        Activity main = Screens.startApp();
        Fragment home = tab(main, R.id.home_nav);
        assertEquals(HomeFr.class, home.getClass());
        assertEquals("Sky", names(home).get(0));
        assertEquals(10, names(home).size()); // obravo's own posts
        TextView tags = card(home, 0).findViewById(R.id.tags);
        assertEquals("#sky", tags.getText().toString().trim());
        Spanned text = (Spanned) tags.getText();
        // Calls the first tag span's onClick directly, as a tap on the tag would, which must open
        // a message search for that tag.
        text.getSpans(0, text.length(), TagClickSpan.class)[0].onClick(tags);
        Fragment byTag = settle(main);
        assertEquals(SearchFrByMsg.class, byTag.getClass());
        assertEquals(List.of("Sky"), names(byTag));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void notificationsListEventsOpenTheirPostAndSubscribeBack() {
        // marta's avatar, a green square, uploaded before she acts.
        Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 on one line, and URLEncoder escapes its + / and = for the form
        // body.
        post("user/save_profile_image", "marta", "mode=userpic&image_base64="
                + URLEncoder.encode(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), UTF_8));
        post("user/do_like", "marta", "element_id=4&type=effect");
        post("user/subscribe", "marta", "target_user_id=1");
        signIn("obravo", 1);
        Activity main = Screens.startApp();
        Fragment updates = tab(main, R.id.notification_nav);
        // The subscription was posted after the like, and the assertions expect it as card 0 with
        // the like as card 1.
        View sub = card(updates, 0), like = card(updates, 1);
        assertEquals("marta " + main.getString(R.string.subscribed) + " ", ((TextView) sub.findViewById(R.id.nickname)).getText());
        ImageView avatar = sub.findViewById(R.id.avatar);
        // The avatar loads asynchronously, so only a bitmap drawable whose centre pixel is green
        // counts as shown.
        BooleanSupplier avatarShown = () -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable())
                .getBitmap().getPixel(avatar.getDrawable().getIntrinsicWidth() / 2, avatar.getDrawable().getIntrinsicHeight() / 2) == Color.GREEN;
        Screens.runUntil(avatarShown, 5_000);
        assertTrue(avatarShown.getAsBoolean());
        assertEquals("marta " + main.getString(R.string.like) + " " + main.getString(R.string.effect),
                ((TextView) like.findViewById(R.id.nickname)).getText());
        TextView subBtn = sub.findViewById(R.id.subBtn);
        subBtn.performClick();
        // The button label must change at once, while the subscription reaches the server later,
        // so the server is polled for up to 3 seconds.
        assertEquals(main.getString(R.string.unsub), subBtn.getText());
        Screens.runUntil(() -> post("user/get_subscriptions", "obravo", "user_id=1").contains("marta"), 3_000);
        assertTrue(post("user/get_subscriptions", "obravo", "user_id=1").contains("marta"));
        like.findViewById(R.id.pic1).performClick();
        Fragment single = settle(main);
        assertEquals(SingleFeedItemFr.class, single.getClass());
        assertEquals(List.of("Night duotone"), names(single)); // element 4 (ids 1, 2 are the users)
    }

    @Test
    public void tabsComeBackWithWhatTheyShowed() {
        signIn("obravo", 1);
        Activity main = Screens.startApp();
        // Leaving home for discover and coming back must show the same 10 posts, with the first
        // card still named Sky.
        assertEquals(10, names(tab(main, R.id.home_nav)).size());
        Fragment discover = tab(main, R.id.search_nav);
        assertEquals(3, ((ViewPager2) discover.requireView().findViewById(R.id.effectsVp)).getAdapter().getItemCount());
        Fragment home = tab(main, R.id.home_nav);
        assertEquals(10, names(home).size());
        assertEquals("Sky", ((TextView) card(home, 0).findViewById(R.id.name)).getText());
    }

    @Test
    public void aListLoadsItsNextPageWhenScrolledToItsEnd() {
        // 45 registrations each followed by a subscription give 45 notifications. The first page
        // holds 40, so binding card 39 at the end should load the remaining 5.
        for (int i = 0; i < 45; i++) { // 45 new followers: 45 notifications, 40 a page
            post("user/register", "-", "nickname=fan" + i + "&email=fan" + i + "@mail.example&password=fan1&license_agreement=1");
            post("user/subscribe", "fan" + i, "target_user_id=1");
        }
        signIn("obravo", 1);
        Activity main = Screens.startApp();
        Fragment updates = tab(main, R.id.notification_nav);
        assertEquals(40, names(updates).size());
        card(updates, 39);
        Screens.runUntil(() -> names(updates).size() == 45, 3_000);
        // The earliest follower, fan0, comes last, so it arrives with the second page at index 44.
        assertEquals("fan0 " + main.getString(R.string.subscribed) + " ", names(updates).get(44));
    }
}
