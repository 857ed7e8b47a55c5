/*
 * Runs one of two lookups when called. Kind 0 reads the back stack count from the app's database.
 * Any other kind loads the profile for App.userId through a profile fragment.
 */
package app.prefetch;

import android.content.ComponentCallbacks;

import java.util.concurrent.Callable;

import ru.obravo.App;
import ru.obravo.api.ConvertersKt;
import ru.obravo.data.InternalData;
import ru.obravo.social.profile.OwnProfileFr;

public final class ScopedCallable implements Callable {
    public final int kind;
    public final ComponentCallbacks callbacks;

    public ScopedCallable(ComponentCallbacks componentCallbacks, int i) {
        this.kind = i;
        this.callbacks = componentCallbacks;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // When kind is 0, callbacks must be an App, or the cast throws.
                App app = (App) this.callbacks;
                return app.getDb().backstack().getBackStackCount();
            }
            default: {
                OwnProfileFr fragment = (OwnProfileFr) this.callbacks;
                // Reads the profile whose id is App.userId from the database of the fragment's
                // app.
                InternalData.Profile profile = ImageOptionsKt.appFromFragment(fragment).getDb().users().readProfile(App.userId);
                // makefullUrlPath is applied to the profile before it is returned, so callers
                // receive it after that step.
                ConvertersKt.makefullUrlPath(profile);
                return profile;
            }
        }
    }
}
