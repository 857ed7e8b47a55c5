/*
 * Opens EditorActivity on a blank 40 by 30 picture and drives the editor's engine tools: an effect
 * fetched by element id, the HSL filter sheet with its rendered previews, the airbrush stroke and
 * the face warp. Each test reads the active tool's artist from the canvas's second layer, sends
 * taps, touches or editor events, and then checks the accepted state: the history file 1.jpg, no
 * artist left and the undo button shown. Rendering and loading do not finish at once, so every
 * check polls with Screens.runUntil, and the activity is torn down after each test.
 */
package ru.obravo.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import app.macros.FaceWarpEditor;
import app.macros.HslBrush;
import app.macros.MacrosArtist;
import app.macros.MaskedBlurScene;
import app.macros.PaintArtist;
import app.map.gesture.CanvasEnv;
import host.HostRunner;
import host.Screens;
import notifier.ChangeNotifier;
import ru.obravo.R;
import editordata.DefaultToolsDataProvider.ToolElement1;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.main.BasicInstrumentsFr;
import ru.obravo.editor.main.HslFiltersInstrumentsFr;
import ru.obravo.editor.ui.containers.ScSeekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static utils.CurrentFragmentKt.currentFragment;

/** The editor's engine jobs from a picked picture: an effect from the server, the HSL filters, retouch and face warp. */
@RunWith(HostRunner.class)
public class EditorEngineTest {
    /**
     * Set by open and torn down in close.
     */
    private ActivityController<EditorActivity> controller;

    /** The editor goes, with its canvas (whose artists listen on the app's static buses). */
    @After
    public void close() {
        // Null when a test failed before open built the editor, so there is nothing to tear down
        // then.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The editor as the picker opens it, once its canvas shows the picture (40 x 30). */
    private EditorActivity open(Intent extras) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A blank 40 by 30 JPEG in the cache folder; its width of 40 is what the canvas's unitRect
        // is awaited against.
        File picture = new File(context.getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The caller's extras, such as an element id and type, ride along with the picture's Uri.
        Intent intent = extras.setAction("EDIT_PICTURE").setClass(context, EditorActivity.class)
                .putExtra("IMG_URI", Uri.fromFile(picture));
        // Robolectric's setup runs create, start, resume and visible, so the editor's views and
        // canvas exist after this line.
        controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        EditorActivity editor = controller.get();
        // The canvas is ready once it is not busy and has taken the picture's 40 pixel width;
        // loading may take up to eight seconds.
        Screens.runUntil(() -> !CanvasEnv.busy.get() && editor.canvas.unitRect.width == 40, 8_000);
        assertEquals(40, editor.canvas.unitRect.width, 0);
        return editor;
    }

    private static PaintArtist tool(EditorActivity editor) {
        // Layer 1's effect is the artist of the open tool; it is null when no tool is active, as
        // after an accept.
        return editor.canvas.layers[1].effect;
    }

    /** Accepting a tool makes the next history step: its picture, undo offered, the artist off. */
    private static void assertAccepted(EditorActivity editor) {
        // The first accepted step of a fresh editor is written as history/1.jpg in the app's files
        // folder.
        File step = new File(editor.getFilesDir(), "history/1.jpg");
        // The file and the released artist are awaited together because both happen asynchronously
        // after the accept.
        Screens.runUntil(() -> step.exists() && tool(editor) == null, 5_000);
        assertTrue(step.exists());
        assertNull(tool(editor));
        Screens.runUntil(() -> editor.findViewById(R.id.undo).getVisibility() == View.VISIBLE, 3_000);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.undo).getVisibility());
    }

    private static void openSheet(EditorActivity editor, int action, Class<?> sheet) {
        // Navigates by action id, then waits until the sheet is the nav host's primary fragment,
        // the one currentFragment reads.
        editor.navController.navigate(action);
        Screens.runUntil(() -> sheet.isInstance(currentFragment(editor)), 3_000);
    }

    /** Taps the sheet's tool with the given title (scrolled to). */
    @SuppressWarnings("unchecked")
    private static void tapTool(EditorActivity editor, int title) {
        BasicInstrumentsFr sheet = (BasicInstrumentsFr) currentFragment(editor);
        RecyclerView list = sheet.requireView().findViewById(R.id.rv);
        String name = editor.getString(title);
        // The sheet fills its items asynchronously; if no title matches, position stays -1 and the
        // assertion fails with the tool's name as its message.
        Screens.runUntil(() -> !sheet.getItems().isEmpty(), 3_000);
        int position = -1;
        for (int i = 0; i < sheet.getItems().size(); i++) {
            // When titles repeat, the last match wins.
            if (name.equals(((ToolElement1) sheet.getItems().get(i)).name)) position = i;
        }
        assertTrue(name, position >= 0);
        // RecyclerView only has view holders for laid out rows, so the row is scrolled to and its
        // holder awaited before the click.
        list.scrollToPosition(position);
        int at = position;
        Screens.runUntil(() -> list.findViewHolderForAdapterPosition(at) != null, 2_000);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
    }

    @Test
    public void anEffectFromTheServerIsAppliedAndAcceptedAsAStep() throws Exception {
        // Element 5 is the seed's "Paper grain" effect: an HSL step, then a paper texture (loaded
        // from the server) multiplied in.
        EditorActivity editor = open(new Intent().putExtra("R_ELEMENT_ID", 5L).putExtra("R_ELEMENT_TYPEQ", 56));
        // The effect's panel is a slider panel, shown once the effect is set up, so it is awaited
        // before the artist is read.
        Screens.runUntil(() -> currentFragment(editor) instanceof ScSeekbar, 8_000);
        assertTrue(tool(editor) instanceof MacrosArtist);
        MacrosArtist effect = (MacrosArtist) tool(editor);
        // A finished effect draws with the pipeline_end shader, and once its texture has loaded
        // the overlay texture is no longer the dummy one.
        assertTrue(effect.finished);
        assertEquals("pipeline\\pipeline_end", effect.shader.name);
        assertTrue(effect.overlayTexture != effect.dummyTexture);
        currentFragment(editor).requireView().findViewById(R.id.acceptBtn).performClick();
        assertAccepted(editor);
    }

    @Test
    public void hslFiltersShowPreviewsApplyAndKeepFavouritesAndRecent() throws Exception {
        // No element extras, so the editor opens with no tool active.
        EditorActivity editor = open(new Intent());
        openSheet(editor, R.id.toHslFIlters, HslFiltersInstrumentsFr.class);
        HslFiltersInstrumentsFr sheet = (HslFiltersInstrumentsFr) currentFragment(editor);
        RecyclerView list = sheet.requireView().findViewById(R.id.rv);
        // Each of the 222 filters that the app ships gets its preview, drawn on the canvas and kept by the screen.
        Screens.runUntil(() -> editor.getViewModel().getBmpHolders().size() == 222 && list.getVisibility() == View.VISIBLE, 60_000);
        assertEquals(222, editor.getViewModel().getBmpHolders().size());
        assertNotNull(editor.getViewModel().getBmpHolders().get(0).bitmap);
        // The first row is the "-" entry; the filters follow.
        Screens.runUntil(() -> list.getChildCount() > 1, 2_000);
        // The long press and the favourite button mark the first filter as a favourite, and the
        // plain tap then applies it, so both kept lists end up as [1].
        list.getChildAt(1).performLongClick();
        sheet.requireView().findViewById(R.id.favBtn).performClick();
        list.getChildAt(1).performClick();
        Screens.runUntil(() -> tool(editor) instanceof HslBrush && ((HslBrush) tool(editor)).finished, 3_000);
        assertTrue(tool(editor) instanceof HslBrush);
        sheet.requireView().findViewById(R.id.acceptBtn).performClick();
        assertAccepted(editor);
        // The favsNRecent preferences keep both lists as text.
        android.content.SharedPreferences kept = editor.getSharedPreferences("favsNRecent", Context.MODE_PRIVATE);
        assertEquals("[1]", kept.getString("favs", null));
        assertEquals("[1]", kept.getString("recent", null));
    }

    @Test
    public void anAirbrushStrokeIsPaintedAndAccepted() throws Exception {
        EditorActivity editor = open(new Intent());
        openSheet(editor, R.id.toRetouchSheet, BasicInstrumentsFr.class);
        tapTool(editor, R.string.retouch_skin_airbrush);
        Screens.runUntil(() -> tool(editor) instanceof MaskedBlurScene, 5_000);
        MaskedBlurScene airbrush = (MaskedBlurScene) tool(editor);
        // The airbrush's overlay texture must exist before strokes are sent.
        assertNotNull(airbrush.overlayTexture);
        // A finger drawn across the picture (the middle of the canvas) stamps the brush along.
        View canvas = editor.gdxView.view;
        // The stroke starts at the view's middle and moves 15 right and 5 down per step, so after
        // five moves the up event lands 75 and 25 pixels away.
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Lets the engine handle each move before the next is sent.
            Screens.runUntil(() -> false, 60);
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + 15 * i, y + 5 * i, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + 75, y + 25, 0));
        // The brush image follows the finger, so its x leaves 0 once the stroke has been drawn.
        Screens.runUntil(() -> airbrush.overlay.image.getX() != 0, 1_000);
        assertTrue(airbrush.overlay.image.getX() > 0);
        // The airbrush is accepted by posting event 5 on the static bus, the same event the accept
        // button's listener posts.
        ChangeNotifier.events.post(new EditorEvent(5));
        assertAccepted(editor);
    }

    @Test
    public void faceWarpMovesTheFaceAndIsAccepted() throws Exception {
        EditorActivity editor = open(new Intent());
        openSheet(editor, R.id.toRetouchSheet, BasicInstrumentsFr.class);
        tapTool(editor, R.string.face);
        // The face is found (the ML Kit stand-in) and the warp goes on the picture.
        Screens.runUntil(() -> tool(editor) instanceof FaceWarpEditor, 5_000);
        FaceWarpEditor warp = (FaceWarpEditor) tool(editor);
        // A copy of the vertices, so the comparison still holds if getVertices hands back the
        // array the warp changes.
        float[] before = warp.mesh.getVertices().clone();
        // The eyes' size slider.
        ChangeNotifier.events.post(new EditorEvent(23, -1, 0.3f));
        // The slider event is handled asynchronously; any changed vertex shows the warp moved the
        // mesh.
        Screens.runUntil(() -> !Arrays.equals(before, warp.mesh.getVertices()), 2_000);
        assertFalse(Arrays.equals(before, warp.mesh.getVertices()));
        ChangeNotifier.events.post(new EditorEvent(5));
        assertAccepted(editor);
    }
}
