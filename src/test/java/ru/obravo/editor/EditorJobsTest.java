/*
 * Runs editor jobs end to end under Robolectric: each test opens EditorActivity on a fresh 40 by
 * 30 JPEG, reaches a tool through the navigation sheets, drives the artist on the canvas's second
 * layer, accepts it and checks the history chain, where each accepted step moves _trackingPos on
 * by one and writes a picture in the history folder. The helpers find sheets and panels through
 * the nav host's primary fragment, tap list rows by their text, and poll with await because the
 * canvas, the server and the lists all answer asynchronously. The controller in opened is torn
 * down after each test, and FileProvider's static cache is cleared so later shares resolve against
 * the next test's folder.
 */
package ru.obravo.editor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.backstack.RecyclerListFragment;
import app.crop.ModeHandle;
import app.macros.ColorArtist;
import app.macros.ImageArtist;
import app.macros.MacrosArtist;
import app.macros.RotatableScene;
import app.macros.TextureBrush;
import app.macros.ZoomScene;
import app.map.gesture.CanvasEnv;
import host.HostRunner;
import host.Screens;
import ru.obravo.R;
import ru.obravo.data.InternalData;
import ru.obravo.editor.main.ResourceBottomSheetFr;
import ru.obravo.editor.main.BasicInstrumentsFr;
import ru.obravo.editor.ui.containers.ScButtons;
import ru.obravo.editor.ui.containers.ScRv;
import ru.obravo.editor.ui.containers.ScSticker;
import ru.obravo.editor.ui.containers.ScTexture;
import server.Server;
import utils.CurrentFragmentKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.obravo.social.main.SocialTabsTest.post;
import static ru.obravo.social.main.SocialTabsTest.signIn;

/** The editor's jobs from a picked picture: a tool's step with undo and redo, a quarter turn, a square crop, a picture shared from another app, an unsaved edit restored, a brush, elements tapped in the sheets' pages (stickers, textures, effects), save and share. */
@RunWith(HostRunner.class)
public class EditorJobsTest {
    /** The editor a test opened; it goes at the end, and its canvas stops listening with it. */
    private ActivityController<EditorActivity> opened;

    @After
    public void closeEditor() throws Exception {
        // Null when a test failed before open; otherwise the editor is paused, stopped and
        // destroyed in lifecycle order.
        if (opened != null) opened.pause().stop().destroy();
        // FileProvider keeps its roots (this test's files folder) in a static cache, which would
        // send the next test's shares to this test's folder.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and read with get(null).
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void exposureMakesAStepThatUndoesAndRedoes() throws Exception {
        EditorActivity editor = openEditor("exposure.jpg");
        // Taken before the tool, so the checks below compare against this position rather than a
        // fixed number.
        int start = editor.history.chain._trackingPos;
        tapTool(editor, R.id.toBasicSheet, R.string.basic_exposure);
        await(() -> editor.canvas.layers[1].effect instanceof ColorArtist && panel(editor) != null);
        ColorArtist artist = (ColorArtist) editor.canvas.layers[1].effect;
        // The panel's slider feeds the artist.
        SeekBar bar = panel(editor).requireView().findViewById(R.id.seekBar);
        // Calls the slider's listener as a user's drag to 90 would, with fromUser true.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 90, true);
        // The wait ends once alpha leaves 0.5; for progress 90 the expected alpha is 0.34 + 0.32 ×
        // 0.9 = 0.628.
        await(() -> artist.shader.color.a != 0.5f);
        assertEquals(0.34f + 0.32f * 0.9f, artist.shader.color.a, 0.001f);

        accept(editor);
        await(() -> editor.history.chain._trackingPos == start + 1);
        File step = new File(editor.history.getCurrentPicPath(editor));
        // The current step's picture must sit in a folder named history and decode as an image.
        assertTrue(step.getParentFile().getName().equals("history") && BitmapFactory.decodeFile(step.getPath()) != null);
        // Accepting also releases the tool's artist.
        assertEquals(null, editor.canvas.layers[1].effect);

        // Undo moves the chain back one step and redo forward again, which must give back the same
        // file path.
        editor.onUndo(editor.findViewById(R.id.undo));
        await(() -> editor.history.chain._trackingPos == start);
        editor.onRedo(editor.findViewById(R.id.redo));
        await(() -> editor.history.chain._trackingPos == start + 1);
        assertEquals(step.getPath(), editor.history.getCurrentPicPath(editor));
    }

    @Test
    public void aQuarterTurnSwapsThePicturesSides() throws Exception {
        EditorActivity editor = openEditor("rotate.jpg");
        int start = editor.history.chain._trackingPos;
        tapTool(editor, R.id.toBasicSheet, R.string.basic_phone_rotate);
        await(() -> editor.canvas.layers[1].effect instanceof RotatableScene && panel(editor) != null);
        RotatableScene artist = (RotatableScene) editor.canvas.layers[1].effect;
        // img1 is the rotate panel's first button; here it turns the picture by 90 degrees.
        panel(editor).requireView().findViewById(R.id.img1).performClick();
        await(() -> artist.angle == 90f);
        accept(editor);
        await(() -> editor.history.chain._trackingPos == start + 1);
        // inJustDecodeBounds reads only the size: the 40 by 30 picture turned a quarter must read
        // 30x40.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(editor.history.getCurrentPicPath(editor), size);
        assertEquals("30x40", size.outWidth + "x" + size.outHeight);
    }

    @Test
    public void theSquareCropPresetFramesASquare() throws Exception {
        EditorActivity editor = openEditor("crop.jpg");
        tapTool(editor, R.id.toBasicSheet, R.string.basic_crop);
        // The crop tool's panel is a list of ratio presets.
        await(() -> editor.canvas.layers[1].effect instanceof ZoomScene && CurrentFragmentKt.currentFragment(editor) instanceof ScRv);
        ZoomScene artist = (ZoomScene) editor.canvas.layers[1].effect;
        RecyclerView presets = CurrentFragmentKt.currentFragment(editor).requireView().findViewById(R.id.rv);
        String square = editor.getString(R.string.phone_crop_square);
        // More than two rows must be laid out before the search; every laid out row showing the
        // square preset's text is tapped.
        await(() -> presets.getChildCount() > 2);
        for (int i = 0; i < presets.getChildCount(); i++)
            if (hasText(presets.getChildAt(i), square)) presets.getChildAt(i).performClick();
        // A ratio preset ends the free crop that the tool starts with.
        await(() -> !artist.overlay.lockAspect);
        // The crop area's bounding box must be square to within 0.01.
        Rectangle frame = artist.overlay.cropArea.getBoundingRectangle();
        assertEquals(frame.height, frame.width, 0.01f);
    }

    @Test
    public void aPictureSharedFromAnotherAppOpensInTheEditor() throws Exception {
        // A send from another app carries the picture in EXTRA_STREAM instead of IMG_URI; the
        // editor takes it as its current picture, whose file must exist.
        EditorActivity editor = open(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, picture("shared.jpg")));
        assertTrue(new File(editor.history.getCurrentPicPath(editor)).exists());
    }

    @Test
    public void anUnsavedEditIsRestoredWhenTheEditorComesBack() throws Exception {
        EditorActivity editor = openEditor("restore.jpg");
        int start = editor.history.chain._trackingPos;
        tapTool(editor, R.id.toBasicSheet, R.string.basic_exposure);
        await(() -> editor.canvas.layers[1].effect instanceof ColorArtist && panel(editor) != null);
        accept(editor);
        await(() -> editor.history.chain._trackingPos == start + 1);
        String step = editor.history.getCurrentPicPath(editor);
        Intent intent = editor.getIntent();
        // The first editor is destroyed before the second is built from the same intent, as when
        // the system recreates the activity.
        opened.pause().stop().destroy();
        // The system brings the editor back with a saved state: the chain comes from the "history" preferences.
        opened = Robolectric.buildActivity(EditorActivity.class, intent).setup(new android.os.Bundle());
        EditorActivity back = opened.get();
        // The restored editor must sit at the accepted step and point at the same picture file.
        await(() -> back.history.chain._trackingPos == start + 1 && !CanvasEnv.busy.get());
        assertEquals(step, back.history.getCurrentPicPath(back));
    }

    @Test
    public void theBlushBrushPaintsWhereTheFingerMoves() throws Exception {
        EditorActivity editor = openEditor("blush.jpg");
        int start = editor.history.chain._trackingPos;
        tapTool(editor, R.id.toRetouchSheet, R.string.retouch_skin_blush);
        await(() -> editor.canvas.layers[1].effect instanceof ImageArtist && panel(editor) != null);
        ImageArtist<?> brush = (ImageArtist<?>) editor.canvas.layers[1].effect;
        // The brush's overlay handle holds the stamp image and the drawable that the layer's
        // shader uses as its mask.
        ModeHandle handle = brush.overlay;
        // The mask the brush paints is what the layer draws through.
        assertTrue(handle.drawableBinding != null && brush.shader.mask == handle.drawableBinding);

        // A finger drawn across the picture's middle: the stamp lands under it.
        int x = editor.gdxView.view.getWidth() / 2, y = editor.gdxView.view.getHeight() / 2;
        // Touches go straight to libGDX's input processor in screen pixels; the drag ends 80
        // pixels right of and 10 below the view's middle.
        Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
        Gdx.input.getInputProcessor().touchDragged(x + 40, y, 0);
        Gdx.input.getInputProcessor().touchDragged(x + 80, y + 10, 0);
        Gdx.input.getInputProcessor().touchUp(x + 80, y + 10, 0, 0);
        // uiCamera.unproject turns that last screen point into canvas coordinates, where the
        // stamp's centre must lie within half a unit.
        Vector3 point = editor.canvas.uiCamera.unproject(new Vector3(x + 80, y + 10, 0));
        Spr stamp = handle.image;
        assertEquals(point.x, stamp.getX() + stamp.getWidth() / 2, 0.5f);
        assertEquals(point.y, stamp.getY() + stamp.getHeight() / 2, 0.5f);

        accept(editor);
        await(() -> editor.history.chain._trackingPos == start + 1);
        assertEquals(null, editor.canvas.layers[1].effect);
    }

    @Test
    public void aStickerOfAServerSetIsPlacedOnThePicture() throws Exception {
        // Signed in, so the stickers sheet's own page lists the user's sets.
        signIn("obravo", 1);
        EditorActivity editor = openEditor("sticker.jpg");
        int start = editor.history.chain._trackingPos;
        // obravo's own "Cats" set, tapped in the stickers sheet's own page: its three stickers show
        // on the list panel, and the second one is picked.
        tapCard(editor, R.id.toStickersSheet, R.id.own, null, "Cats");
        // A one-slot array lets the lambda hand out the list it found.
        RecyclerView[] list = new RecyclerView[1];
        await(() -> CurrentFragmentKt.currentFragment(editor) instanceof ScRv
                && (list[0] = CurrentFragmentKt.currentFragment(editor).requireView().findViewById(R.id.rv)).getChildCount() == 3);
        // The second sticker, index 1, whose file is 02.png.
        list[0].getChildAt(1).performClick();
        await(() -> editor.canvas.secondaryLayer.sprites.size() == 1 && CurrentFragmentKt.currentFragment(editor) instanceof ScSticker);
        assertTrue(editor.canvas.secondaryLayer.sprites.get(0).getUrl().endsWith("/files/stickers/cats/orig/02.png"));
        // Merged, it is part of the picture's next step.
        editor.onMerge(null);
        await(() -> editor.history.chain._trackingPos == start + 1);
        assertEquals(0, editor.canvas.secondaryLayer.sprites.size());
    }

    @Test
    public void aTextureFromTheServerIsAppliedAndTurned() throws Exception {
        EditorActivity editor = openEditor("texture.jpg");
        int start = editor.history.chain._trackingPos;
        // The "Paper" texture (blended by multiply), found by the textures sheet's search and
        // tapped: its picture from the server is drawn over the photo.
        tapCard(editor, R.id.toTexturesSheet, R.id.search, "paper", "Paper");
        // Waits until the texture has loaded from the server and the texture panel is open.
        await(() -> editor.canvas.layers[1].effect instanceof TextureBrush
                && ((TextureBrush) editor.canvas.layers[1].effect).texture != null && panel(editor) instanceof ScTexture);
        TextureBrush brush = (TextureBrush) editor.canvas.layers[1].effect;
        assertTrue(brush.texture.pathID.endsWith("/files/resources/original/tex_paper.png"));
        assertTrue(brush.shader.overlay == brush.texture && brush.shader.name.equals("textures\\multiply"));

        // The panel's second tab: its first button turns the texture a quarter anticlockwise.
        Fragment texturePanel = panel(editor);
        // Shows the panel's second tab; its page is then looked up among the panel's child
        // fragments by the mod argument sg_txt_3 and must have a view before its button can be
        // tapped.
        texturePanel.requireView().findViewById(R.id.sg_txt_2).performClick();
        View[] turn = new View[1];
        await(() -> {
            for (Fragment page : texturePanel.getChildFragmentManager().getFragments())
                if (page instanceof ScButtons && page.requireArguments().getInt("mod") == R.id.sg_txt_3
                        && page.getView() != null) turn[0] = page.getView().findViewById(R.id.img1);
            return turn[0] != null;
        });
        turn[0].performClick();
        // A quarter turn anticlockwise is kept as a 270 degree offset, and the shader's third flag
        // is then 1.
        await(() -> brush.textureOffset == 270f);
        assertEquals(1f, brush.shader.flags[2], 0f);

        accept(editor);
        await(() -> editor.history.chain._trackingPos == start + 1);
    }

    @Test
    public void cardsOfTheRecentAndFavouritesPagesLoadTheirElements() throws Exception {
        // Reset first, so the recent and favourites pages hold only the two entries added below.
        Server.shared().reset();
        // obravo applied the "Concrete" texture (element 9) and keeps the "Night duotone" effect (element 4).
        post("elements/add_apply_history", "obravo", "element_id=9");
        post("user/do_fav", "obravo", "element_id=4");
        signIn("obravo", 1);
        EditorActivity editor = openEditor("pages.jpg");
        // The recent page's Concrete card loads element 9's texture; declining removes the artist
        // without making a step.
        tapCard(editor, R.id.toTexturesSheet, R.id.recent, null, "Concrete");
        await(() -> editor.canvas.layers[1].effect instanceof TextureBrush
                && ((TextureBrush) editor.canvas.layers[1].effect).texture != null && panel(editor) instanceof ScTexture);
        assertTrue(((TextureBrush) editor.canvas.layers[1].effect).texture.pathID.endsWith("/tex_concrete.png"));
        panel(editor).requireView().findViewById(R.id.declineBtn).performClick();
        await(() -> editor.canvas.layers[1].effect == null);

        tapCard(editor, R.id.toEffectsSheet, R.id.fav, null, "Night duotone");
        await(() -> editor.canvas.layers[1].effect instanceof MacrosArtist && ((MacrosArtist) editor.canvas.layers[1].effect).finished);
        // Taken after the declined texture, which made no step.
        int start = editor.history.chain._trackingPos;
        accept(editor);
        await(() -> editor.history.chain._trackingPos == start + 1);
    }

    @Test
    public void theEditedPictureIsSavedAndShared() throws Exception {
        EditorActivity editor = openEditor("save.jpg");
        int start = editor.history.chain._trackingPos;
        tapTool(editor, R.id.toBasicSheet, R.string.basic_exposure);
        await(() -> editor.canvas.layers[1].effect instanceof ColorArtist && panel(editor) != null);
        accept(editor);
        await(() -> editor.history.chain._trackingPos == start + 1);

        // goToSave starts SaveActivityCC with the edited picture's path in CUR_PIC_PATH;
        // Robolectric only records the intent, so the activity is built from it here.
        editor.goToSave(null);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        SaveActivityCC save = Robolectric.buildActivity(SaveActivityCC.class, intent).setup().get();
        File edited = new File(intent.getStringExtra("CUR_PIC_PATH"));
        save.findViewById(R.id.save).performClick();
        Context context = RuntimeEnvironment.getApplication();
        String[] stored = new String[1];
        // The save goes through MediaStore; the newest row's file is polled until it exists with
        // the edited picture's length.
        await(() -> (stored[0] = storedPicture(context)) != null && new File(stored[0]).length() == edited.length());
        assertTrue(stored[0].contains("Pictures/PictureStudio") && stored[0].endsWith(".jpg"));
        assertEquals(edited.length(), new File(stored[0]).length());

        // An app's share button, with its app installed, sends the picture to it; "other" to any app.
        String[][] apps = {{"instagram", "com.instagram.android"}, {"other", null}};
        // An app-specific button needs its package installed so the share targets that package;
        // the "other" button sets no package, so any app may take the share.
        for (String[] app : apps) {
            if (app[1] != null) {
                PackageInfo info = new PackageInfo();
                info.packageName = app[1];
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = app[1];
                shadowOf(context.getPackageManager()).installPackage(info);
            }
            // The share buttons are found by their tags.
            save.getWindow().getDecorView().findViewWithTag(app[0]).performClick();
            Intent share = shadowOf(save).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(app[1], share.getPackage());
            assertEquals("image/jpeg", share.getType());
            // The stream Uri must end with the edited file's name, so the shared file is the
            // edited picture.
            assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(edited.getName()));
        }
    }

    /** The picker's intent with a 40x30 picture; returns once the canvas shows it. */
    private EditorActivity openEditor(String name) throws Exception {
        return open(new Intent("EDIT_PICTURE").putExtra("IMG_URI", picture(name)));
    }

    private static Uri picture(String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A blank 40 by 30 JPEG at quality 90; its width of 40 is what open waits for in unitRect.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(picture);
    }

    private EditorActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), EditorActivity.class);
        // Kept in opened so the after-test teardown can destroy it.
        opened = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        EditorActivity editor = opened.get();
        // Ready once the history has its context, the canvas is idle and has taken the picture's
        // 40 pixel width.
        await(() -> editor.history.appContext != null && !CanvasEnv.busy.get() && editor.canvas.unitRect.width == 40);
        return editor;
    }

    /** Opens the tool strip and taps the tool with that title. */
    private static void tapTool(EditorActivity editor, int sheet, int title) {
        editor.navController.navigate(sheet);
        // The basic and retouch sheets both show as BasicInstrumentsFr.
        await(() -> CurrentFragmentKt.currentFragment(editor) instanceof BasicInstrumentsFr);
        RecyclerView list = CurrentFragmentKt.currentFragment(editor).requireView().findViewById(R.id.rv);
        String name = editor.getString(title);
        View[] item = new View[1];
        // Only rows already laid out are searched, and a later match replaces an earlier one.
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (hasText(child, name)) item[0] = child;
            }
            return item[0] != null;
        });
        item[0].performClick();
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares against the CharSequence, so styled text matches as well.
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        // Searches the children depth first, so a row matches when any TextView inside it shows
        // the text.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Opens the sheet on that page of its bottom bar, searches for the query if one is given, and taps the card with that name. */
    @SuppressWarnings("unchecked")
    private static void tapCard(EditorActivity editor, int sheet, int page, String query, String name) {
        // The fragment shown before is kept so the wait below does not take a sheet that was
        // already showing.
        Fragment before = CurrentFragmentKt.currentFragment(editor);
        editor.navController.navigate(sheet);
        await(() -> CurrentFragmentKt.currentFragment(editor) instanceof ResourceBottomSheetFr
                && CurrentFragmentKt.currentFragment(editor) != before && CurrentFragmentKt.currentFragment(editor).getView() != null);
        Fragment sheetFr = CurrentFragmentKt.currentFragment(editor);
        ((BottomNavigationView) sheetFr.requireView().findViewById(R.id.bottomNav)).setSelectedItemId(page);
        RecyclerListFragment<?, InternalData.PictureElement>[] shown = new RecyclerListFragment[1];
        await(() -> {
            int position = ((ViewPager2) sheetFr.requireView().findViewById(R.id.pager)).getCurrentItem();
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id,
            // which with default ids is the position.
            shown[0] = (RecyclerListFragment<?, InternalData.PictureElement>) sheetFr.getChildFragmentManager().findFragmentByTag("f" + position);
            return shown[0] != null && shown[0].getView() != null;
        });
        if (query != null) {
            TextView field = shown[0].requireView().findViewById(R.id.searchTf);
            field.setText(query);
            // Sending IME_ACTION_SEARCH runs the field's editor action as the keyboard's search
            // key would.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        int[] at = {-1};
        await(() -> {
            List<InternalData.PictureElement> items = shown[0].getItems();
            // Items are searched anew on each poll because the page loads or filters
            // asynchronously; the row is scrolled to so that RecyclerView creates a view holder
            // for it.
            for (int i = 0; i < items.size(); i++) if (name.equals(items.get(i).getName())) at[0] = i;
            if (at[0] >= 0) shown[0].getRv().scrollToPosition(at[0]);
            return at[0] >= 0 && shown[0].getRv().findViewHolderForAdapterPosition(at[0]) != null;
        });
        shown[0].getRv().findViewHolderForAdapterPosition(at[0]).itemView.performClick();
    }

    /** The open tool panel, or null while the tool strip shows. */
    private static Fragment panel(EditorActivity editor) {
        Fragment current = CurrentFragmentKt.currentFragment(editor);
        // A panel is a current fragment whose view holds an accept button; the tool strip and
        // fragments without a view count as none.
        return current == null || current instanceof BasicInstrumentsFr || current.getView() == null
                || current.getView().findViewById(R.id.acceptBtn) == null ? null : current;
    }

    private static void accept(EditorActivity editor) {
        // Needs an open tool panel; with none, panel returns null.
        panel(editor).requireView().findViewById(R.id.acceptBtn).performClick();
    }

    private static String storedPicture(Context context) {
        try (android.database.Cursor row = context.getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // The last row's _data column holds the stored file's path; null while no row exists.
            return row != null && row.moveToLast() ? row.getString(row.getColumnIndexOrThrow("_data")) : null;
        }
    }

    private static void await(BooleanSupplier condition) {
        // runUntil returns whether or not the condition came true, so the assertion fails the test
        // if it is still false after eight seconds.
        Screens.runUntil(condition, 8_000);
        assertTrue(condition.getAsBoolean());
    }
}
