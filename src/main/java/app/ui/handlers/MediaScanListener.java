/*
 * Scan-completion callback that ignores both the scanned path and the resulting Uri, so a finished
 * scan triggers nothing further.
 */
package app.ui.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import ru.obravo.editor.SaveActivityCC;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
        int i = SaveActivityCC.initialIndex;
    }
}
