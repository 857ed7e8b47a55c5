/*
 * Exercises the profile screens against the shared test server: the own profile with counts and
 * tabs, a foreign profile's subscribe button, follower lists, the profile editor's avatar, cover
 * and nickname changes, refused requests and a signed-out subscribe. Tests set up server data with
 * api, which posts form fields straight to the server, and read results back through profile, so
 * assertions compare the screen with the server's record. startSignedIn and openEditor put a
 * session both into preferences or App's static fields before starting an activity. The
 * MediaBitmaps shadow and the FileProvider cache cleared in reset let camera photos decode at
 * their real size in every test.
 */
package ru.obravo.social.profile

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.content.Context
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import host.HostRunner
import host.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.obravo.App
import feed.ResourceFragment
import ru.obravo.R
import app.backstack.BackstackFragment
import ru.obravo.social.auth.AuthActivity
import ru.obravo.social.main.UpdatesFr
import ru.obravo.social.other.SettingsFr
import ru.obravo.social.other.SubsListFr
import server.Server
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ProfileTest.MediaBitmaps::class])
class ProfileTest {
    /** Robolectric's MediaStore.Images.Media.getBitmap gives a 100x100 blank: this one decodes the picture as Android does. */
    @Implements(MediaStore.Images.Media::class)
    class MediaBitmaps {
        companion object {
            @JvmStatic
            @Implementation
            fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap = resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        }
    }

    /**
     * Server ids of the two seeded accounts, passed where the API takes a user_id.
     */
    private val obravo = 1L
    private val marta = 2L

    /**
     * Runs both before and after each test, so the shared server and the provider cache are clean
     * for whatever runs next.
     */
    @Before
    @After
    fun reset() {
        Server.shared().reset()
        // FileProvider keeps each authority's roots in a static map: a root from an earlier test's files dir.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    @Test
    fun ownProfileTabWithCountsSettingsAndEditButton() {
        // The subscription is made through the API before the app starts, so user 1 opens with 1
        // follower and 0 subscriptions.
        martaFollowsObravo()
        val main = startSignedIn("obravo", obravo, R.id.profile_nav)
        val own = shown(main) as OwnProfileFr
        val v = own.requireView()
        waitText(v.findViewById(R.id.nicknametf), "obravo")
        assertEquals("1", v.findViewById<TextView>(R.id.followersBtn).text.toString())
        assertEquals("0", v.findViewById<TextView>(R.id.subscribtionsBtn).text.toString())
        assertEquals(7, v.findViewById<TabLayout>(R.id.tabs).tabCount)
        assertEquals(7, v.findViewById<ViewPager2>(R.id.pager).adapter!!.itemCount)
        // The third tab: his sticker packs.
        v.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which by default is
        // the position, so "f2" is the third tab's page.
        Screens.runUntil({ (own.childFragmentManager.findFragmentByTag("f2") as? ResourceFragment)?.items?.isNotEmpty() == true }, 5_000)
        // Sorted so the order the server returns the packs in does not matter.
        assertEquals(listOf("Cats", "Hearts"), (own.childFragmentManager.findFragmentByTag("f2") as ResourceFragment).items.map { it.name }.sorted())

        tap(v, R.id.settingsBtn)
        val settings = shown(main) as SettingsFr
        waitText(settings.requireView().findViewById(R.id.nickname), "obravo")
        // navigateUp returns to the own profile; the 300 ms wait lets it finish before shown is
        // asked again.
        NavHostFragment.findNavController(settings).navigateUp()
        Screens.runUntil({ false }, 300)

        // Looked up again rather than reusing own, because going back up the stack gives the
        // fragment a new view.
        tap((shown(main) as OwnProfileFr).requireView(), R.id.profile_btn)
        // Only the started intent is checked; the editor activity is not built here.
        assertEquals(EditProfileActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun foreignProfileFromANotificationSubscribesAndUnsubscribes() {
        martaFollowsObravo()
        val main = startSignedIn("obravo", obravo, R.id.notification_nav)
        val updates = shown(main) as UpdatesFr
        Screens.runUntil({ updates.items.isNotEmpty() }, 5_000)
        // The follow made by martaFollowsObravo is the first update; clicking it opens the
        // follower's profile.
        updates.rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Screens.runUntil({ false }, 300)

        val v = (shown(main) as ForeignProfileFr).requireView()
        waitText(v.findViewById(R.id.nicknametf), "marta")
        val button = v.findViewById<Button>(R.id.profile_btn)
        // After each click the label and the follower count are checked on screen and on the
        // server, so both the subscribe and the unsubscribe round trips are covered.
        assertEquals(main.getString(R.string.subscribe), button.text.toString())
        button.performClick()
        waitText(v.findViewById(R.id.followersBtn), "1")
        assertEquals(1, profile(marta)["subscribers_cnt"].asInt)
        assertEquals(main.getString(R.string.unsub), button.text.toString())
        button.performClick()
        waitText(v.findViewById(R.id.followersBtn), "0")
        assertEquals(0, profile(marta)["subscribers_cnt"].asInt)
        assertEquals(main.getString(R.string.subscribe), button.text.toString())
    }

    @Test
    fun followersAndFollowingListsSubscribeAndOpenTheProfile() {
        martaFollowsObravo()
        val main = startSignedIn("obravo", obravo, R.id.profile_nav)
        waitText((shown(main) as OwnProfileFr).requireView().findViewById(R.id.followersBtn), "1")
        tap((shown(main) as OwnProfileFr).requireView(), R.id.followersBtn)
        val followers = shown(main) as SubsListFr
        // firstRow waits for the list and checks that the first row shows the expected nickname.
        val row = firstRow(followers, "marta")
        row.findViewById<Button>(R.id.subBtn).performClick()
        // The row's button makes user 1 follow back, so user 2's follower count on the server
        // becomes 1.
        Screens.runUntil({ profile(marta)["subscribers_cnt"].asInt == 1 }, 5_000)
        // User 1's own subscriptions now list exactly one user.
        assertEquals(1, api("user/get_subscriptions", "user_id" to "$obravo")["data"].asJsonObject["users"].asJsonArray.size())
        assertEquals(main.getString(R.string.unsub), row.findViewById<Button>(R.id.subBtn).text.toString())

        NavHostFragment.findNavController(followers).navigateUp()
        Screens.runUntil({ false }, 300)
        // The subscriptions list now holds user 2, whose row opens that profile.
        tap((shown(main) as OwnProfileFr).requireView(), R.id.subscribtionsBtn)
        firstRow(shown(main) as SubsListFr, "marta").performClick()
        Screens.runUntil({ false }, 300)
        waitText((shown(main) as ForeignProfileFr).requireView().findViewById(R.id.nicknametf), "marta")
    }

    @Test
    fun editProfileCutsAPhotoIntoTheServedAvatarAndChangesTheNicknameThatTheProfileThenShows() {
        val main = startSignedIn("marta", marta, R.id.profile_nav)
        tap((shown(main) as OwnProfileFr).requireView(), R.id.profile_btn)
        // This intent builds the editor below and is later matched with its result in
        // receiveResult.
        val opened = shadowOf(main).nextStartedActivity
        val edit = openEditor("marta", marta, opened)
        val editor = top(edit) as VisualProfileEditor
        waitText(editor.requireView().findViewById(R.id.nickname), "marta")
        // A 600x400 photo with no EXIF rotation, cut for the avatar.
        cut(edit, R.id.changeAvatarBtn, photo(edit, 600, 400, 0))
        // avatar_big stays empty on the server until the upload is done.
        Screens.runUntil({ profile(marta)["avatar_big"].asString.isNotEmpty() }, 5_000)
        val name = profile(marta)["avatar_big"].asString
        val served = served(name)
        // Whatever the photo's shape, the served avatar is square.
        assertEquals(served.width, served.height)
        // The editor shows again, with the picture that the server now serves.
        Screens.runUntil({ editor.profile?.picture?.endsWith(name) == true }, 5_000)
        // The picture path is the failure message, so a mismatch shows what the editor holds.
        assertTrue(editor.profile?.picture, editor.profile?.picture?.endsWith(name) == true)

        val v = top(edit).requireView()
        // A nickname that another user has is refused, with the sign-up screen's message for it.
        v.findViewById<EditText>(R.id.nickname).setText("obravo")
        tap(v, R.id.saveNicknameBtn)
        // The expected text is the sign-up screen's string for a taken nickname.
        val taken = edit.getString(R.string.signup_err_nickname_exists)
        Screens.runUntil({ ShadowToast.getTextOfLatestToast() == taken }, 5_000)
        assertEquals(taken, ShadowToast.getTextOfLatestToast())
        v.findViewById<EditText>(R.id.nickname).setText("marta_k")
        tap(v, R.id.saveNicknameBtn)
        Screens.runUntil({ profile(marta)["nickname"].asString == "marta_k" }, 5_000)
        assertEquals("marta_k", profile(marta)["nickname"].asString)

        // The editor was built on its own, so its result is handed to the main activity by hand;
        // the own profile then shows the new nickname.
        tap(top(edit).requireView(), R.id.exit)
        val result = shadowOf(edit)
        shadowOf(main).receiveResult(opened, result.resultCode, result.resultIntent)
        waitText((shown(main) as OwnProfileFr).requireView().findViewById(R.id.nicknametf), "marta_k")
    }

    @Test
    fun aCoverIsCutAt335To1FromTheUprightPhotoAndRemoved() {
        // Without an intent, openEditor sets App's session for user 2 itself.
        val edit = openEditor("marta", marta)
        // A camera's landscape JPEG that EXIF turns upright: 400 wide, 600 high.
        cut(edit, R.id.changeCoverBtn, photo(edit, 600, 400, ExifInterface.ORIENTATION_ROTATE_90))
        Screens.runUntil({ profile(marta)["cover"].asString.isNotEmpty() }, 5_000)
        val cover = served(profile(marta)["cover"].asString)
        // The upright width is 400, so the height is 400 / 3.35 = 119.4, truncated to 119, with
        // 1.0 of slack for the cropper's rounding.
        assertEquals(400, cover.width)
        assertEquals((400 / 3.35f).toInt().toDouble(), cover.height.toDouble(), 1.0)

        // Removing the cover leaves an empty string on the server, not a missing field.
        tap(top(edit).requireView(), R.id.removeCoverBtn)
        Screens.runUntil({ profile(marta)["cover"].asString.isEmpty() }, 5_000)
        assertEquals("", profile(marta)["cover"].asString)
    }

    @Test
    fun aRefusedSubscribeLeavesTheButtonsAndTheCountAsTheServerHasThem() {
        martaFollowsObravo()
        val main = startSignedIn("obravo", obravo, R.id.profile_nav)
        api("user/logout", "session_id" to App.sessionId!!)  // the server no longer knows the session
        tap((shown(main) as OwnProfileFr).requireView(), R.id.followersBtn)
        val row = firstRow(shown(main) as SubsListFr, "marta")
        val rowButton = row.findViewById<Button>(R.id.subBtn)
        // The server rejects the unknown session, and the button goes back to the subscribe label.
        rowButton.performClick()
        Screens.runUntil({ rowButton.text.toString() == main.getString(R.string.subscribe) }, 5_000)
        assertEquals(main.getString(R.string.subscribe), rowButton.text.toString())

        // The row still opens the profile, which loads without a session.
        row.performClick()
        Screens.runUntil({ false }, 300)
        val v = (shown(main) as ForeignProfileFr).requireView()
        waitText(v.findViewById(R.id.nicknametf), "marta")
        val button = v.findViewById<Button>(R.id.profile_btn)
        button.performClick()
        Screens.runUntil({ button.text.toString() == main.getString(R.string.subscribe) }, 5_000)
        assertEquals(main.getString(R.string.subscribe), button.text.toString())
        // Neither the screen nor the server count moved after the refused request.
        assertEquals("0", v.findViewById<TextView>(R.id.followersBtn).text.toString())
        assertEquals(0, profile(marta)["subscribers_cnt"].asInt)
    }

    @Test
    fun signedOutASubscribeAsksToSignInAndSendsNothing() {
        // No session is written first, so the app starts signed out.
        val main = Screens.startApp()
        // Goes straight to the foreign profile destination, with arguments built by
        // BackstackFragment.createArgs.
        NavHostFragment.findNavController(shown(main)).navigate(R.id.toForeignProfile, BackstackFragment.createArgs(marta, 4))
        Screens.runUntil({ false }, 300)
        val v = (shown(main) as ForeignProfileFr).requireView()
        waitText(v.findViewById(R.id.nicknametf), "marta")
        tap(v, R.id.profile_btn)
        assertEquals(AuthActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Nothing was sent: the label and the count stay as they were.
        assertEquals(main.getString(R.string.subscribe), v.findViewById<Button>(R.id.profile_btn).text.toString())
        assertEquals("0", v.findViewById<TextView>(R.id.followersBtn).text.toString())
    }

    // --- helpers ---

    private fun startSignedIn(nickname: String, id: Long, tab: Int): Activity {
        // Writes the session to preferences and to App's static fields as well, so the app finds
        // it wherever it reads it.
        val session = Server.shared().sessionFor(nickname)
        RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE).edit()
            .putString("session_id", session).putLong("userID", id).commit()
        App.sessionId = session
        App.userId = id
        val main = Screens.startApp()
        // Selecting the item switches the shown tab; the 1 s wait lets its first load settle.
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = tab
        Screens.runUntil({ false }, 1_000)
        return main
    }

    /**
     * The activity's primary navigation fragment is the NavHostFragment, and that one's is the
     * current destination; the !! fails at once if either is not set yet.
     */
    private fun shown(main: Activity): Fragment =
        (main as FragmentActivity).supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment!!

    private fun tap(root: android.view.View, id: Int) {
        root.findViewById<android.view.View>(id).performClick()
        Screens.runUntil({ false }, 300)
    }

    /**
     * Asserting after the wait gives a readable failure when the text never arrives within 5 s.
     */
    private fun waitText(view: TextView, text: String) {
        Screens.runUntil({ view.text.toString() == text }, 5_000)
        assertEquals(text, view.text.toString())
    }


    /**
     * Makes user 2 follow user 1 through the API with user 2's session, without touching the
     * screen.
     */
    private fun martaFollowsObravo() =
        api("user/subscribe", "session_id" to Server.shared().sessionFor("marta"), "target_user_id" to "$obravo")

    private fun firstRow(list: SubsListFr, nickname: String): View {
        // Both checks are needed: the items can be loaded before the RecyclerView has a bound
        // holder at position 0.
        Screens.runUntil({ list.items.isNotEmpty() && list.rv.findViewHolderForAdapterPosition(0) != null }, 5_000)
        val row = list.rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(nickname, row.findViewById<TextView>(R.id.nickname).text.toString())
        return row
    }

    /**
     * With an intent from the main activity the session is already set by startSignedIn; with
     * none, the editor starts fresh and the session is set here.
     */
    private fun openEditor(nickname: String, id: Long, intent: Intent? = null): EditProfileActivity {
        if (intent == null) {
            App.sessionId = Server.shared().sessionFor(nickname)
            App.userId = id
        }
        val app = RuntimeEnvironment.getApplication()
        // Written before the activity is built so its setup finds the flag already set.
        app.getSharedPreferences("auxiliary", Context.MODE_PRIVATE).edit().putBoolean("license_accepted2", true).commit()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Robolectric's package manager knows no camera app, so one is registered for
        // ACTION_IMAGE_CAPTURE; the DEFAULT category is needed because implicit startActivity only
        // matches filters with it.
        val camera = ComponentName("camera.app", "camera.app.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // setup takes the activity through create, start and resume.
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, intent ?: Intent(app, EditProfileActivity::class.java)).setup().get()
        Screens.runUntil({ false }, 300)
        return edit
    }

    /**
     * The same two-level lookup as shown, under the editor's edit_profile_host.
     */
    private fun top(edit: EditProfileActivity): Fragment =
        edit.supportFragmentManager.findFragmentById(R.id.edit_profile_host)!!.childFragmentManager.primaryNavigationFragment!!

    /** A camera photo of w x h pixels, as JPEG bytes, with this EXIF orientation. */
    private fun photo(edit: Activity, w: Int, h: Int, orientation: Int): ByteArray {
        // The same cache file is overwritten on each call.
        val f = java.io.File(edit.cacheDir, "shot.jpg")
        f.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Orientation 0 writes no tag; saveAttributes rewrites the file in place before its bytes
        // are read.
        if (orientation != 0) ExifInterface(f).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation") }.saveAttributes()
        return f.readBytes()
    }

    /** From the editor: the change button, the camera, the photo taken, the cut with its done button. */
    private fun cut(edit: EditProfileActivity, changeButton: Int, photo: ByteArray) {
        tap(top(edit).requireView(), changeButton)
        val pick = top(edit) as PickProfilePictureFr
        tap(pick.requireView(), R.id.goToCameraBtn)
        // The camera intent carries an EXTRA_OUTPUT uri; the photo is written where that uri's
        // path points, taken under filesDir.
        val taking = shadowOf(edit).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, taking.action)
        val output = taking.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        java.io.File(edit.filesDir, output.path!!).writeBytes(photo)
        // RESULT_OK with no data, since the picture is already at EXTRA_OUTPUT.
        shadowOf(edit).receiveResult(taking, Activity.RESULT_OK, null)
        Screens.runUntil({ false }, 300)
        val cut = top(edit) as CutProfileAvatarCover
        val pic = cut.requireView().findViewById<CropImageView>(R.id.pic)
        // The crop view decodes asynchronously; pressing done before it has a bitmap would leave
        // nothing to cut.
        Screens.runUntil({ pic.drawable is BitmapDrawable }, 5_000)
        tap(cut.requireView(), R.id.doneBtn)
    }

    /**
     * Fetches an uploaded file from the server's files URL and decodes it so its size can be
     * checked.
     */
    private fun served(name: String): Bitmap =
        URL(Server.shared().filesUrl() + name).openStream().use { BitmapFactory.decodeStream(it) }

    /** Calls the server stand-in as the app does: a form-encoded POST. */
    private fun api(path: String, vararg fields: Pair<String, String>): JsonObject {
        // Fields are joined as key=value with "&", with only the values URL-encoded;
        // HttpURLConnection throws on an error status, so a failed call ends the test.
        val c = URL(Server.shared().baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { out ->
            out.write(fields.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        return Gson().fromJson(c.inputStream.reader().readText(), JsonObject::class.java)
    }

    /**
     * Reads the "user" object of the profile without sending any session.
     */
    private fun profile(id: Long) = api("user/get_user_profile", "user_id" to "$id")["user"].asJsonObject
}
