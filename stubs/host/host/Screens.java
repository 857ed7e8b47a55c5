// The app's host steps that the start command and the tests share: Robolectric stands for the device.
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ru.obravo.social.MainActivity;
import ru.obravo.social.other.SplashScreen;

import static org.robolectric.Shadows.shadowOf;

public final class Screens {
    private Screens() {
    }

    /** Runs the main looper, in steps of real time, until the condition holds or the time is up. */
    public static void runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the launcher, SplashScreen, lets it go on, and starts the screen that it opens. */
    public static Activity startApp() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20_000);
        if (next[0] == null) throw new IllegalStateException("the splash screen opened nothing");
        Activity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // The first tab loads from the server meanwhile.
        runUntil(() -> false, 3_000);
        return main;
    }

    /** What the screen shows, as text: each visible text and the bottom navigation's items. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        describe(activity.getWindow().getDecorView(), out, "  ");
        return out.toString();
    }

    private static void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append('"').append(((TextView) view).getText()).append("\"\n");
        }
        if (view instanceof BottomNavigationView) {
            BottomNavigationView nav = (BottomNavigationView) view;
            Menu menu = nav.getMenu();
            out.append(indent).append("bottom navigation:");
            for (int i = 0; i < menu.size(); i++) {
                if (!menu.getItem(i).isVisible()) continue;
                boolean selected = menu.getItem(i).getItemId() == nav.getSelectedItemId();
                out.append(selected ? " [" : " ").append(menu.getItem(i).getTitle()).append(selected ? "]" : "");
            }
            out.append('\n');
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out, indent);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }
}
