/*
 * When run, clears the owner's canvas view by passing null to setView.
 */
package app.macros;

public final class ReleaseTask implements Runnable {
    public final StickerBrush owner;

    public ReleaseTask(StickerBrush owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.slot.canvas.setView(null);
    }
}
