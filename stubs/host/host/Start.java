// The start command's entry (README): starts the server stand-in, then the app in its host, Robolectric, from
// the launcher SplashScreen with the real App, on to MainActivity; prints what the screen shows and saves a PNG
// of it under target/. Run by name only (mvn test -Dtest=Start); it is no test.
package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Activity screen = Screens.startApp();
        System.out.println(Screens.describe(screen));
        System.out.println("saved " + Screens.savePng(screen, new File("target/start.png")).getAbsolutePath());
    }
}
