package ru.obravo.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.HostRunner;
import host.Screens;
import ru.obravo.R;
import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.Event;
import ru.obravo.editor.data.SLBox;
import ru.obravo.editor.main.BasicBottomSheetFr;
import ru.obravo.editor.ui.containers.ScSeekbarWithSpinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older (Java) editor, started by the picker's intent addressed to it, as its callers start it. */
@RunWith(HostRunner.class)
public class OlderEditorTest {
    private ActivityController<EditorActivityCloud> controller;

    /** The canvas listens on the editor's static streams until its screen is gone. */
    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private EditorActivityCloud open(Intent extras) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getCacheDir(), "old.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(extras).setAction("EDIT_PICTURE").setClass(context, EditorActivityCloud.class)
                .putExtra("IMG_URI", Uri.fromFile(picture));
        controller = Robolectric.buildActivity(EditorActivityCloud.class, intent).setup();
        return controller.get();
    }

    private static Fragment current(EditorActivityCloud editor) {
        return editor.getCurrentFragment(R.id.nav_host_fr);
    }

    @Test
    public void aPictureOpensWithTheBottomBarAndABasicToolSendsItsLaunchBox() throws Exception {
        EditorActivityCloud editor = open(new Intent());
        Screens.runUntil(() -> current(editor) instanceof EditorBottomNavFr, 3_000);
        BottomNavigationView bar = current(editor).requireView().findViewById(R.id.bottomNav);
        assertEquals(2, bar.getMenu().size());

        List<Event<SLBox>> sent = new CopyOnWriteArrayList<>();
        GlTalkyActivity.artist.subscribe(sent::add);
        bar.findViewById(R.id.toBasicSheet).performClick();
        Screens.runUntil(() -> current(editor) instanceof BasicBottomSheetFr, 3_000);
        RecyclerView tools = current(editor).requireView().findViewById(R.id.rv);
        Screens.runUntil(() -> tools.getChildCount() > 3, 3_000);
        tools.getChildAt(3).performClick(); // exposure
        Screens.runUntil(() -> !sent.isEmpty(), 2_000);
        assertEquals(34, sent.get(0).id);
        assertEquals("1img\\exposure", sent.get(0).data.fragSh_name);
    }

    private static String path(EditorActivityCloud editor) {
        try {
            return editor.history.getCurrentPath(editor);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void aTextureFromTheFeedOpensItsPanelAndItsStepUndoesAndRedoes() throws Exception {
        EditorActivityCloud editor = open(new Intent().putExtra("R_ELEMENT_ID", 6L).putExtra("R_ELEMENT_TYPEQ", 1)
                .putExtra("R_ELEMENT_PIC", server.Server.shared().filesUrl() + "original/tex_paper.png"));
        Screens.runUntil(() -> current(editor) instanceof ScSeekbarWithSpinner, 8_000);
        assertTrue(current(editor) instanceof ScSeekbarWithSpinner);

        String original = path(editor);
        current(editor).requireView().findViewById(R.id.acceptBtn).performClick();
        Screens.runUntil(() -> !original.equals(path(editor)), 5_000);
        String step = path(editor);
        assertTrue(step.endsWith("history/1.jpg") && new File(step).isFile());
        Screens.runUntil(() -> current(editor) instanceof EditorBottomNavFr, 3_000);
        assertTrue(current(editor) instanceof EditorBottomNavFr);

        editor.findViewById(R.id.historyBackBtn).performClick();
        Screens.runUntil(() -> original.equals(path(editor)), 5_000);
        assertEquals(original, path(editor));
        editor.findViewById(R.id.historyNextBtn).performClick();
        Screens.runUntil(() -> step.equals(path(editor)), 5_000);
        assertEquals(step, path(editor));
    }

    @Test
    public void nextHandsThePictureToTheSaveScreen() throws Exception {
        EditorActivityCloud editor = open(new Intent());
        Screens.runUntil(() -> current(editor) instanceof EditorBottomNavFr, 3_000);
        editor.findViewById(R.id.next).performClick();
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivityCC.class.getName(), save.getComponent().getClassName());
        assertEquals("old.jpg", save.getStringExtra("ORIGINAL_PIC_NAME"));
        assertTrue(new File(save.getStringExtra("CUR_PIC_PATH")).isFile());
    }
}
