package ru.obravo.editor.select;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.HostRunner;
import host.Screens;
import app.gallery.browser.ImageBrowserGridFragment;
import ru.obravo.App;
import ru.obravo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class ImageBrowserTest {
    /** The host's MediaStore: its images table, rows put in with ContentResolver.insert. */
    public static class Media extends ContentProvider {
        /**
         * An in-memory SQLite database, because create(null) opens it with no file behind it; it
         * lives until shutdown.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names match the MediaStore image columns the browser queries.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
                    + " mime_type TEXT, date_modified INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
            // Ignores the uri and passes the projection, selection, arguments and sort order
            // straight to the images table.
            return db.query("images", p, sel, args, null, null, sort);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Returns the insert uri with the new row id appended, so each seeded picture gets its
            // own content uri to compare against.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }
        /**
         * Called after each test so the next test's provider starts with an empty table.
         */
        @Override public void shutdown() { db.close(); }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Deletes and updates are no-ops that report zero rows changed.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private Media media;
    /**
     * Only the pictures the grid can show are kept; the GIF is seeded without keeping its uri.
     */
    private Uri camera1, trips1, trips2, camera2;

    @Before
    public void putPicturesIntoTheMediaStore() throws IOException {
        // Registering under MediaStore.AUTHORITY makes resolver calls on EXTERNAL_CONTENT_URI,
        // from both put and the browser, reach Media.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Times 1 to 5 fix the newest-first order as camera2, trips2, (the GIF), trips1, camera1.
        camera1 = put("Camera", "a.jpg", "image/jpeg", 1);
        trips1 = put("Trips", "b.jpg", "image/jpeg", 2);
        trips2 = put("Trips", "c.png", "image/png", 3);
        put("Trips", "d.gif", "image/gif", 4);
        camera2 = put("Camera", "e.jpg", "image/jpeg", 5);
        // Cleared so a folder picked in one test does not carry over into the next.
        App.Companion.getEventBus().setSelectedFolder(null);
    }

    @After
    public void closeTheMediaStore() {
        media.shutdown();
    }

    /**
     * Writes a 3-byte file under the app's external files folder named after the picture's folder,
     * then inserts a row whose _data points at that file.
     */
    private Uri put(String folder, String name, String mime, long modified) throws IOException {
        File file = new File(app.getExternalFilesDir(folder), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("bucket_display_name", folder);
        row.put("mime_type", mime);
        row.put("date_modified", modified);
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    private static ImageBrowserGridFragment fragment(Activity browser) {
        // The grid fragment sits in the browser layout's imageBrowserFragment slot.
        return (ImageBrowserGridFragment) ((ImageBrowserActivity) browser).getSupportFragmentManager()
                .findFragmentById(R.id.imageBrowserFragment);
    }

    /** Waits until the grid shows n pictures, and returns them. */
    private static List<Uri> grid(Activity browser, int n) {
        ImageBrowserGridFragment grid = fragment(browser);
        Screens.runUntil(() -> grid.getItems().size() == n, 5_000);
        return grid.getItems();
    }

    /**
     * commit() writes the licence flag synchronously so the activity sees it on create; the
     * controller is returned unstarted so a test can stop at create().
     */
    private ActivityController<ImageBrowserActivity> browserFor(Intent intent, boolean licenceAccepted) {
        app.getSharedPreferences("auxiliary", Context.MODE_PRIVATE).edit()
                .putBoolean("license_accepted2", licenceAccepted).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return Robolectric.buildActivity(ImageBrowserActivity.class, intent);
    }

    @Test
    public void theMiddleTabOpensTheBrowserWithTheLicenceThenTheGridByFolder() {
        // Starting the app and selecting the middle navigation item must launch the browser; that
        // intent is then replayed into a fresh browser.
        Activity main = Screens.startApp();
        BottomNavigationView nav = main.findViewById(R.id.bottomNav);
        nav.setSelectedItemId(R.id.imagebrowser_dummynav);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), opened.getComponent().getClassName());

        ImageBrowserActivity browser = browserFor(opened, false).setup().get();
        Dialog licence = ShadowDialog.getLatestDialog();
        assertTrue(licence.isShowing());
        // OK dismisses the licence and stores the accepted flag in the preferences.
        licence.findViewById(R.id.dialog_ok).performClick();
        assertFalse(licence.isShowing());
        assertTrue(app.getSharedPreferences("auxiliary", Context.MODE_PRIVATE).getBoolean("license_accepted2", false));

        // The whole gallery, newest first, without the GIF; the folders after the gallery entry.
        assertEquals(Arrays.asList(camera2, trips2, trips1, camera1), grid(browser, 4));
        Spinner spinner = browser.findViewById(R.id.spinner);
        List<String> folders = new ArrayList<>();
        // Collects every label the folder spinner offers, in order.
        for (int i = 0; i < spinner.getCount(); i++) folders.add((String) spinner.getItemAtPosition(i));
        assertEquals(Arrays.asList(app.getString(R.string.gallery), "Camera", "Trips"), folders);

        // Position 2 is Trips, so the grid keeps Trips' two non-GIF pictures, newest first.
        spinner.setSelection(2);
        assertEquals(Arrays.asList(trips2, trips1), grid(browser, 2));
    }

    @Test
    public void aPickedPictureGoesToTheEditorWithTheCardsElement() {
        // As a card's "apply" opens the browser (FeedFr.onApplyBtnClicked); the licence was accepted before.
        Intent apply = new Intent(app, ImageBrowserActivity.class).putExtra("R_ELEMENT_ID", 7L)
                .putExtra("R_ELEMENT_TYPEQ", 2).putExtra("R_ELEMENT_PIC", "effect7.jpg");
        ImageBrowserActivity browser = browserFor(apply, true).setup().get();
        // The licence was already accepted, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        grid(browser, 4);

        RecyclerView rv = browser.findViewById(R.id.rv);
        // Position 1 in newest-first order is trips2; its uri goes to the editor as IMG_URI2,
        // along with the element extras copied from the browser's intent.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        Intent edit = shadowOf(browser).getNextStartedActivity();
        assertEquals("EDIT_PICTURE", edit.getAction());
        assertEquals(trips2, edit.getParcelableExtra("IMG_URI2"));
        assertEquals(7L, edit.getLongExtra("R_ELEMENT_ID", -1));
        assertEquals(2, edit.getIntExtra("R_ELEMENT_TYPEQ", -1));
        assertEquals("effect7.jpg", edit.getStringExtra("R_ELEMENT_PIC"));
    }

    @Test
    public void aPhotoTakenGoesToTheEditor() throws IOException {
        ImageBrowserActivity browser = browserFor(new Intent(app, ImageBrowserActivity.class), true).setup().get();
        grid(browser, 4);
        // No camera app on the device.
        browser.findViewById(R.id.cameraBtn).performClick();
        // With no activity able to capture, the button only shows a toast and starts nothing.
        assertEquals("Camera not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(browser).getNextStartedActivity());

        // A fake camera activity whose filter matches ACTION_IMAGE_CAPTURE with the default
        // category, so the capture intent now resolves.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // A capture that the user cancels goes nowhere.
        browser.findViewById(R.id.fab).performClick();
        // A cancelled result must not start the editor.
        shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(browser).getNextStartedActivity());

        browser.findViewById(R.id.fab).performClick();
        Intent taking = shadowOf(browser).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, taking.getAction());
        // The output is a content uri from the app's file provider, handed to the camera to write
        // into.
        Uri output = taking.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("ru.obravo.fileprovider", output.getAuthority());
        // The camera app writes the photo where the provider's uri leads (files-path "camera").
        assertEquals("/camera/IMG_.jpg", output.getPath());
        // Writes three bytes where the camera would write the photo, under the app's files
        // directory.
        try (OutputStream out = new FileOutputStream(new File(app.getFilesDir(), output.getPath()))) {
            out.write(new byte[]{9, 8, 7});
        }
        // The result carries no data, so the browser must use the output uri it created itself.
        shadowOf(browser).receiveResult(taking, Activity.RESULT_OK, null);

        Intent edit = shadowOf(browser).getNextStartedActivity();
        assertEquals("EDIT_PICTURE", edit.getAction());
        Uri photo = edit.getParcelableExtra("IMG_URI");
        // The editor gets a file path to the photo, and the length 3 shows it is the same file the
        // camera wrote.
        assertEquals(new File(app.getFilesDir(), "camera/IMG_.jpg").getPath(), photo.getPath());
        assertEquals(3, new File(photo.getPath()).length());
    }

    @Test
    public void anUpdateInTheStoreStartsTheImmediateFlow() {
        // Only created, so the fake update manager can be swapped in before start and resume run
        // the update check.
        ActivityController<ImageBrowserActivity> controller =
                browserFor(new Intent(app, ImageBrowserActivity.class), true).create();
        FakeAppUpdateManager store = new FakeAppUpdateManager(app);
        // The fake store offers an update with version code 1000 that allows the immediate flow.
        store.setUpdateAvailable(1000, AppUpdateType.IMMEDIATE);
        controller.get().updateManager = store;
        controller.start().resume().visible();
        Screens.runUntil(store::isImmediateFlowVisible, 3_000);
        assertTrue(store.isImmediateFlowVisible());

        store.userRejectsUpdate();
        // The fake does not return the flow's result itself, so the cancellation is delivered by
        // hand with request code 790.
        controller.get().onActivityResult(790, Activity.RESULT_CANCELED, null);
        assertEquals("Please try update via Google Play", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnTheLicenceClosesTheScreen() {
        ImageBrowserActivity browser = browserFor(new Intent(app, ImageBrowserActivity.class), false).setup().get();
        Dialog licence = ShadowDialog.getLatestDialog();
        // Back pressed down alone does not close the screen; the key's release does, and the
        // licence stays unaccepted.
        licence.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(browser.isFinishing());
        licence.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(browser.isFinishing());
        assertFalse(app.getSharedPreferences("auxiliary", Context.MODE_PRIVATE).getBoolean("license_accepted2", false));
    }

    @Test
    public void theFolderPickedLastOpensAgainNextTime() {
        ActivityController<ImageBrowserActivity> first =
                browserFor(new Intent(app, ImageBrowserActivity.class), true).setup();
        grid(first.get(), 4);
        ((Spinner) first.get().findViewById(R.id.spinner)).setSelection(2);
        grid(first.get(), 2);
        first.pause().stop().destroy();

        ImageBrowserActivity again = browserFor(new Intent(app, ImageBrowserActivity.class), true).setup().get();
        // The condition is never true, so this only waits 2 s while the second browser restores
        // its folder and loads.
        Screens.runUntil(() -> false, 2_000);
        assertEquals("Trips", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals(Arrays.asList(trips2, trips1), fragment(again).getItems());
    }

    @Test
    public void inTheEeaTheAdConsentIsAskedOnceThoughTheLicenceWasAccepted() {
        // The property makes the screen treat the device as being in the EEA, so consent is asked
        // even though the licence flag is set; finally clears it for the other tests.
        System.setProperty("consent.eea", "true");
        try {
            browserFor(new Intent(app, ImageBrowserActivity.class), true).setup();
            Dialog consent = ShadowDialog.getLatestDialog();
            assertTrue(consent.isShowing());
            CheckBox adult = consent.findViewById(R.id.checkBox);
            // The consent dialog shows the age checkbox; checking it and pressing OK stores age 1.
            assertEquals(View.VISIBLE, adult.getVisibility());
            adult.setChecked(true);
            consent.findViewById(R.id.dialog_ok).performClick();
            assertEquals(1, app.getSharedPreferences("auxiliary", Context.MODE_PRIVATE).getInt("age", -1));

            // Clears the recorded dialogs, so the null below shows that the second browser asked
            // for nothing.
            ShadowDialog.reset();
            Robolectric.buildActivity(ImageBrowserActivity.class, new Intent(app, ImageBrowserActivity.class)).setup();
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            System.clearProperty("consent.eea");
        }
    }
}
