/*
 * Routes callbacks to one stored target whose expected type depends on the method and on kind.
 * accept either sends editor events to a brush or scene, or handles a texture load failure. apply
 * returns the target itself, and the download callback is passed on to the target.
 */
package app.rules.functional;

import analytics.Analytics;
import com.yandex.mobile.ads.impl.ou0;
import app.editor.EffectManager;
import events.EditorEvent;
import app.map.gesture.TaggedValue;
import app.macros.BrushScene;
import app.macros.TextureBrush;
import notifications.ChangeNotifier;

public final class DelegatingHandler implements ic.d_2, ou0.c_2, ic.c_2 {
    public final int kind;
    /**
     * The target is cast to a different type in each method and branch. If the constructor was
     * given an object of the wrong type, the cast throws ClassCastException.
     */
    public final Object target;

    public DelegatingHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 2: {
                EffectManager effectManager = (EffectManager) this.target;
                Throwable error = (Throwable) obj;
                // On a load failure the loader is stopped first. A message is then posted, the
                // error text is logged, and a tagged value is posted to the event channel.
                effectManager.loader.stop();
                ChangeNotifier.MESSAGES.post("no connection");
                Analytics.log("onTextureLoadFailed: " + error.getMessage());
                ChangeNotifier.EVENTS.post(new TaggedValue<>(12838224, 2));
                return;
            }
            case 3:
                ((TextureBrush) this.target).handleEvent((EditorEvent) obj);
                return;
            default:
                ((BrushScene) this.target).handleEvent((EditorEvent) obj);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        fc.o_2 onRequestSucessDb = (fc.o_2) this.target;
        // The stored target is returned no matter what the argument holds. A non-Validatable
        // argument still fails at this cast with ClassCastException.
        Validatable result = (Validatable) obj;
        od.k_2.f(onRequestSucessDb, "$onRequestSucessDb");
        return onRequestSucessDb;
    }

    @Override
    public final void a(ou0 download, int index) {
        com.yandex.mobile.ads.exo.offline.c_2.b((com.yandex.mobile.ads.exo.offline.c_2) this.target, download, index);
    }
}
