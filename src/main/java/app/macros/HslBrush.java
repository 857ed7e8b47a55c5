package app.macros;

import app.analytics.Analytics;
import app.artist.Artist;
import app.layers.Node;

/**
 * Adds logging around the MacrosArtist behaviour and changes nothing else.
 */
public final class HslBrush extends MacrosArtist {

    public HslBrush(Node layer) {
        super(layer);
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
    public final Artist reset() {
        // Returns this so callers can chain after reset.
        super.reset();
        return this;
    }
}
