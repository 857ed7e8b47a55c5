/*
 * Robolectric tests that start EditorActivityCloud with an EDIT_PICTURE intent for a small JPEG
 * written to the cache and drive its panels as a user would. Each test waits, through
 * Screens.runUntil, for the expected fragment in the nav host, clicks through it, and then checks
 * one effect. The checked effects are the exposure value on the canvas's background layer, read by
 * reflection; the history's current path moving to history/1.jpg after accept and back and forward
 * on undo and redo; the actions sent on GlTalkyActivity.actions; and the intent handed to
 * SaveActivityCC. The controller field ties open to close, so every screen a test opens is torn
 * down afterwards.
 */
package ru.obravo.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.gdx.backends.android.GlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.HostRunner;
import io.reactivex.disposables.Disposable;
import host.Screens;
import ru.obravo.R;
import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.Layer;
import ru.obravo.editor.main.BasicBottomSheetFr;
import ru.obravo.editor.core.tools.segments.ButtonsModeWithSeekbarSegment;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.ui.containers.ScSeekbarWithSpinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older (Java) editor, started by the picker's intent addressed to it, as its callers start it. */
@RunWith(HostRunner.class)
public class OlderEditorTest {
    /**
     * Set by open; a test that destroys the activity itself sets it back to null so close does not
     * tear it down twice.
     */
    private ActivityController<EditorActivityCloud> controller;

    /** The canvas listens on the editor's static streams until its screen is gone. */
    @After
    public void close() {
        // Runs the usual teardown order: pause, then stop, then destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Writes a blank 40×30 bitmap to the cache as "old.jpg" and builds the editor's intent around
     * it, then runs setup() through create, start and resume before returning the live activity.
     */
    private EditorActivityCloud open(Intent extras) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getCacheDir(), "old.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The copy keeps the caller's extras, while the action, class and IMG_URI set here always
        // override any the caller put in.
        Intent intent = new Intent(extras).setAction("EDIT_PICTURE").setClass(context, EditorActivityCloud.class)
                .putExtra("IMG_URI", Uri.fromFile(picture));
        controller = Robolectric.buildActivity(EditorActivityCloud.class, intent).setup();
        return controller.get();
    }

    /**
     * Whatever fragment the nav host shows at this moment; the tests poll it as the editor
     * navigates.
     */
    private static Fragment current(EditorActivityCloud editor) {
        return editor.getCurrentFragment(R.id.nav_host_fr);
    }

    @Test
    public void aBasicToolOpensItsPanelItsSliderReachesTheArtistAndAcceptMakesAStep() throws Exception {
        EditorActivityCloud editor = open(new Intent());
        Screens.runUntil(() -> current(editor) instanceof EditorBottomNavFr, 3_000);
        current(editor).requireView().findViewById(R.id.toBasicSheet).performClick();
        Screens.runUntil(() -> current(editor) instanceof BasicBottomSheetFr, 3_000);
        RecyclerView tools = current(editor).requireView().findViewById(R.id.rv);
        Screens.runUntil(() -> tools.getChildCount() > 3, 3_000);
        // The index depends on the order the tools adapter lays out its items.
        tools.getChildAt(3).performClick(); // exposure
        Screens.runUntil(() -> current(editor) instanceof ScSeekbarWithSpinner, 5_000);
        View panel = current(editor).requireView();
        // The exposure panel hides its spinner and keeps only the slider.
        assertEquals(View.GONE, panel.findViewById(R.id.spinner).getVisibility());

        SeekBar slider = panel.findViewById(R.id.seekBar);
        // Calls the slider's listener directly as a user drag (fromUser true) at progress 100; the
        // test expects this to arrive at the artist as 0.66.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 100, true);
        // Polls until the value passes 0.65 and only then compares it to 0.66 within 1e-4.
        Screens.runUntil(() -> exposure(editor) > 0.65f, 3_000);
        assertEquals(0.66f, exposure(editor), 1e-4f);

        // The path before accept; the first accepted step should replace it with a file ending in
        // history/1.jpg.
        String original = path(editor);
        panel.findViewById(R.id.acceptBtn).performClick();
        Screens.runUntil(() -> !original.equals(path(editor)), 5_000);
        assertTrue(path(editor).endsWith("history/1.jpg"));
    }

    /** The value the canvas's background artist draws with (its drawer's first channel), or -1. */
    private static float exposure(EditorActivityCloud editor) {
        try {
            // Both fields are private, so they are looked up on the declaring classes GlActivity
            // and Canvas and opened with setAccessible.
            Field core = GlActivity.class.getDeclaredField("core");
            Field layers = ru.obravo.editor.core.Canvas.class.getDeclaredField("layers");
            core.setAccessible(true);
            layers.setAccessible(true);
            // Index 0 of the canvas's layer array is taken as the background layer.
            Layer background = ((Layer[]) layers.get(core.get(editor)))[0];
            // Returns -1 while no artist or drawer exists yet, so a polling condition keeps
            // waiting instead of throwing.
            return background._artist == null || background._artist.drawer == null ? -1 : background._artist.drawer.argVec1.a;
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test as an assertion error rather than as an
            // error from the test itself.
            throw new AssertionError(e);
        }
    }

    private static String path(EditorActivityCloud editor) {
        try {
            // Any exception from the history yields null, so the lambdas polling this method never
            // throw.
            return editor.history.getCurrentPath(editor);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void aTextureFromTheFeedOpensItsPanelAndItsStepUndoesAndRedoes() throws Exception {
        // The element extras make the editor open straight onto a texture panel; the picture's
        // address is built from the server's files URL.
        EditorActivityCloud editor = open(new Intent().putExtra("R_ELEMENT_ID", 6L).putExtra("R_ELEMENT_TYPEQ", 1)
                .putExtra("R_ELEMENT_PIC", server.Server.shared().filesUrl() + "original/tex_paper.png"));
        // The longer timeout covers loading the texture before its panel appears.
        Screens.runUntil(() -> current(editor) instanceof ScSeekbarWithSpinner, 8_000);
        assertTrue(current(editor) instanceof ScSeekbarWithSpinner);

        String original = path(editor);
        current(editor).requireView().findViewById(R.id.acceptBtn).performClick();
        Screens.runUntil(() -> !original.equals(path(editor)), 5_000);
        String step = path(editor);
        // The step must exist on disk as a file, not only as a path.
        assertTrue(step.endsWith("history/1.jpg") && new File(step).isFile());
        Screens.runUntil(() -> current(editor) instanceof EditorBottomNavFr, 3_000);
        assertTrue(current(editor) instanceof EditorBottomNavFr);

        // Undo returns the history to the path it had before accept; redo then returns to the
        // step's path.
        editor.findViewById(R.id.historyBackBtn).performClick();
        Screens.runUntil(() -> original.equals(path(editor)), 5_000);
        assertEquals(original, path(editor));
        editor.findViewById(R.id.historyNextBtn).performClick();
        Screens.runUntil(() -> step.equals(path(editor)), 5_000);
        assertEquals(step, path(editor));

        // Back, through the two panels still on the editor's back stack, leaves the editor; its texture loads
        // are cancelled once the activity is gone.
        for (int i = 0; i < 3; i++) {
            editor.onBackPressed();
            // The condition is never true, so this only lets 300 ms of pending work run between
            // presses.
            Screens.runUntil(() -> false, 300);
        }
        assertTrue(editor.isFinishing());
        // Torn down here so the test can then let cancelled loads settle; the null tells close to
        // skip it.
        controller.pause().stop().destroy();
        controller = null;
        Screens.runUntil(() -> false, 500);
    }

    @Test
    public void aRetouchBrushOpensItsSegmentItsFadeSliderIsSentAndAcceptMakesAStep() throws Exception {
        EditorActivityCloud editor = open(new Intent());
        Screens.runUntil(() -> current(editor) instanceof EditorBottomNavFr, 3_000);
        current(editor).requireView().findViewById(R.id.toRetouchSheet).performClick();
        Screens.runUntil(() -> current(editor) instanceof BasicBottomSheetFr, 3_000);
        RecyclerView tools = current(editor).requireView().findViewById(R.id.rv);
        Screens.runUntil(() -> tools.getChildCount() > 1, 3_000);
        // Of the segment's buttons, the fifth (fade) shows its container and the sixth does not.
        tools.getChildAt(1).performClick(); // airbrush: navigation, high, medium, eraser, fade
        Screens.runUntil(() -> current(editor) instanceof ButtonsModeWithSeekbarSegment, 5_000);
        View panel = current(editor).requireView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.container5).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.container6).getVisibility());

        // Collects every action the editor sends while the slider moves.
        List<Actions> sent = new CopyOnWriteArrayList<>();
        Disposable listening = GlTalkyActivity.actions.subscribe(sent::add);
        panel.findViewById(R.id.container5).performClick();
        SeekBar slider = panel.findViewById(R.id.seekBar);
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 40, true);
        // Disposed before the asserts, so later emissions cannot change the list being checked.
        listening.dispose();
        // The last action sent is the fade: progress 40 out of 100 arrives as POWER with 0.4.
        Actions fade = sent.get(sent.size() - 1);
        assertEquals(Actions.Type.POWER, fade.a);
        assertEquals(0.4f, fade.convertedValue, 1e-4f);

        String original = path(editor);
        panel.findViewById(R.id.acceptBtn).performClick();
        Screens.runUntil(() -> !original.equals(path(editor)), 5_000);
        assertTrue(path(editor).endsWith("history/1.jpg"));
        Screens.runUntil(() -> current(editor) instanceof EditorBottomNavFr, 3_000);
        assertTrue(current(editor) instanceof EditorBottomNavFr);
    }

    @Test
    public void nextHandsThePictureToTheSaveScreen() throws Exception {
        EditorActivityCloud editor = open(new Intent());
        Screens.runUntil(() -> current(editor) instanceof EditorBottomNavFr, 3_000);
        editor.findViewById(R.id.next).performClick();
        // The save screen gets the original file name "old.jpg" from open and a path to a picture
        // that exists on disk.
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivityCC.class.getName(), save.getComponent().getClassName());
        assertEquals("old.jpg", save.getStringExtra("ORIGINAL_PIC_NAME"));
        assertTrue(new File(save.getStringExtra("CUR_PIC_PATH")).isFile());
    }
}
