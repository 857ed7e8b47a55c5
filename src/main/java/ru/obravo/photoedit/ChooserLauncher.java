/*
 * Wraps one startActivity call as a Runnable, so starting the stored intent can be handed to
 * whatever runs it.
 */
package ru.obravo.photoedit;

import android.content.Intent;

/** Opens the photo chooser from the editor. */
final class ChooserLauncher implements Runnable {
    private final PhotoEditActivityCloud activity;
    private final Intent intent;

    ChooserLauncher(PhotoEditActivityCloud activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Runs on the caller's thread, from the stored editor activity.
        activity.startActivity(intent);
    }
}
