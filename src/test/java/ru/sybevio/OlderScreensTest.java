/*
 * Covers older screens: the start screen's effect grid and a premium effect, the cloud photo
 * editor's save with its purchase offer, and two save screens that write into the public Pictures
 * folder. Storage and camera permissions are granted before each test, and the static
 * BillingHelper.purchased flag is cleared after each, so a test that sets it does not make the
 * next one paid. picture writes a small JPEG to the cache for screens that need an input file, and
 * settle lets queued work run for a fixed time.
 */
package ru.sybevio;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import host.HostRunner;
import host.Screens;
import ru.obravo.R;
import ru.obravo.photoedit.PhotoEditActivityCloud;
import ru.obravo.source_transfer.SaveActivityB;
import ru.sybevio.android.billing.BillingHelper;
import ru.sybevio.android.end_pack.SaveActivity;
import ru.sybevio.android.packA.JacobsActivity;
import ru.sybevio.android.packA.StartUpActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class OlderScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Both permissions are in place before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void unpaid() {
        // A static flag lives on across tests, so it is cleared here.
        BillingHelper.purchased = false;
    }

    private File picture() throws Exception {
        File file = new File(app.getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 bitmap is enough for the screens; the same file is overwritten on each call.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void settle(long millis) {
        // The condition is never true, so the full time always passes.
        Screens.runUntil(() -> false, millis);
    }

    @Test
    public void aPremiumStartEffectAsksToBuyAndAFreeOneGoesToTheChooser() {
        StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        RecyclerView grid = start.findViewById(R.id.fs_rv1);
        // An explicit measure and layout at 1080x1920 gives the grid a size, so it binds holders
        // for the first positions; findViewHolderForAdapterPosition returns null for an unbound
        // one.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        settle(200);
        // Position 2 ends in the payment error toast rather than a new screen.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(1_000);
        assertEquals(app.getString(R.string.payment_error_try_later), ShadowToast.getTextOfLatestToast());
        // Position 1 sets the effect that the gallery button then passes as FORCED_EFFECT.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(1_000);
        start.findViewById(R.id.fs_galleryBtn).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals("ru.sybevio.android.packA.PhotoChooseActivity", chooser.getComponent().getClassName());
        assertTrue(chooser.hasExtra("FORCED_EFFECT"));

        JacobsActivity jacobs = Robolectric.buildActivity(JacobsActivity.class).setup().get();
        jacobs.findViewById(R.id.nextTF).performClick();
        // getIntExtra's default of 0 makes a missing FORCED_CATEGORY fail the check for 5.
        assertEquals(5, shadowOf(jacobs).getNextStartedActivity().getIntExtra("FORCED_CATEGORY", 0));
    }

    private PhotoEditActivityCloud editor() throws Exception {
        // The same string serves as the intent action and as the key of the picture's uri.
        Intent intent = new Intent("android.intent.action.AVATANFILTERSVIEWACTIVITY")
                .setClass(app, PhotoEditActivityCloud.class)
                .putExtra("android.intent.action.AVATANFILTERSVIEWACTIVITY", Uri.fromFile(picture()));
        PhotoEditActivityCloud editor = Robolectric.buildActivity(PhotoEditActivityCloud.class, intent).setup().get();
        settle(1_500);
        // A GONE loading view shows the picture finished loading within the 1.5 s.
        assertEquals(View.GONE, editor.findViewById(R.id.photo_edit_loading).getVisibility());
        return editor;
    }

    private static void clickOffer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle(200);
    }

    @Test
    public void savingOffersThePurchaseAndGoesOnOnlyOncePaid() throws Exception {
        PhotoEditActivityCloud editor = editor();
        editor.findViewById(R.id.photo_edit_save).performClick();
        settle(300);
        // Accepting tries to buy, which ends in the error toast and starts nothing.
        clickOffer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.payment_error_try_later), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        editor.findViewById(R.id.photo_edit_save).performClick();
        settle(300);
        // Declining also starts nothing.
        clickOffer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Once paid, saving skips the offer and starts SaveActivityB.
        BillingHelper.purchased = true;
        editor.findViewById(R.id.photo_edit_save).performClick();
        settle(300);
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivityB.class.getName(), save.getComponent().getClassName());
        SaveActivityB saver = Robolectric.buildActivity(SaveActivityB.class, save).setup().get();
        saver.findViewById(R.id.save_b_save).performClick();
        settle(1_500);
        // listFiles returns null when the folder is missing, which would make the length check
        // throw; exactly one saved file is expected.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Obravo").listFiles();
        assertEquals(1, saved.length);
    }

    @Test
    public void theOldSaveScreenCopiesThePictureIntoTheGallery() throws Exception {
        File picture = picture();
        // The data uri and the extra_file_name path name the same file.
        Intent intent = new Intent(app, SaveActivity.class).setData(Uri.fromFile(picture))
                .putExtra("extra_file_name", picture.getPath());
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        ListView rows = save.findViewById(R.id.phone_save_listview);
        // Clicks the first row, position 0 with id 0, without a row view.
        rows.performItemClick(null, 0, 0);
        settle(1_500);
        // The copy keeps the source's name, p.jpg.
        File copy = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Snapwell"), "p.jpg");
        assertTrue(copy.exists());
        // A name with a slash is saved under that name with the slash replaced, not in a subfolder.
        ((EditText) save.findViewById(R.id.name_text)).setText("my/p");
        rows.performItemClick(null, 0, 0);
        settle(1_500);
        // The renamed copy sits beside the first one, in the same folder.
        assertTrue(new File(copy.getParentFile(), "my_p.jpg").exists());
    }
}
