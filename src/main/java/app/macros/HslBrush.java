package app.macros;

import com.badlogic.gdx.Gdx;

import analytics.Analytics;
import notifier.ChangeNotifier;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.Node;

/**
 * An HSL filter (the HSL sheet's, code 41): MacrosArtist with logging, kept and dropped by the
 * sheet's own accept (4) and decline (19).
 */
public final class HslBrush extends MacrosArtist {

    public HslBrush(Node layer) {
        super(layer);
    }

    /**
     * The HSL sheet keeps the filter with event 4 and drops it with event 19 (its own accept and
     * decline, and those of its strength panel), on the GL thread.
     */
    @Override
    public final void buildPipeline() {
        super.buildPipeline();
        this.disposables.add(ChangeNotifier.events.ofType(EditorEvent.class).filter(event -> event.type == 4)
                .firstElement().subscribe(event -> Gdx.app.postRunnable(this::attachDrawer)));
        this.disposables.add(ChangeNotifier.events.ofType(EditorEvent.class).filter(event -> event.type == 19)
                .firstElement().subscribe(event -> Gdx.app.postRunnable(this::stop)));
    }

    @Override
    public final void attachDrawer() {
        Analytics.log("assa");
        super.attachDrawer();
    }

    @Override
    public final void finishMacro() {
        Analytics.log("HslArtist onDone0");
        // Base completion runs between the log calls.
        super.finishMacro();
        Analytics.log("HslArtist onDone1");
        Analytics.log("HslArtist onDone2");
    }

    @Override
    public final PaintArtist reset() {
        // Returns this so callers can chain after reset.
        super.reset();
        return this;
    }
}
