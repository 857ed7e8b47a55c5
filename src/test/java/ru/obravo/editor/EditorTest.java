package ru.obravo.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import events.ToolEvent;
import host.HostRunner;
import host.Screens;
import notifier.ChangeNotifier;
import ru.obravo.R;
import ru.obravo.editor.main.BasicInstrumentsFr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(HostRunner.class)
public class EditorTest {
    @Test
    public void aPickedPictureOpensInTheEditorAndATapOnATool() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // As the picker sends it.
        Intent intent = new Intent("EDIT_PICTURE").setClass(context, EditorActivity.class)
                .putExtra("IMG_URI", Uri.fromFile(picture));
        org.robolectric.android.controller.ActivityController<EditorActivity> opened =
                Robolectric.buildActivity(EditorActivity.class, intent).setup();
        EditorActivity editor = opened.get();
        File copy = new File(context.getFilesDir(), "tmp/pic.jpg");
        Screens.runUntil(copy::exists, 5_000);
        assertTrue(copy.exists());

        List<ToolEvent> tools = new CopyOnWriteArrayList<>();
        ChangeNotifier.toolEvents.subscribe(tools::add);
        editor.navController.navigate(R.id.toBasicSheet);
        Screens.runUntil(() -> utils.CurrentFragmentKt.currentFragment(editor) instanceof BasicInstrumentsFr, 3_000);
        Fragment sheet = utils.CurrentFragmentKt.currentFragment(editor);
        RecyclerView list = sheet.requireView().findViewById(R.id.rv);
        Screens.runUntil(() -> list.getChildCount() > 3, 3_000);
        list.getChildAt(3).performClick();
        Screens.runUntil(() -> !tools.isEmpty(), 2_000);
        assertFalse(tools.isEmpty());
        // The canvas stops listening to the shared buses with its screen.
        opened.pause().stop().destroy();
    }
}
