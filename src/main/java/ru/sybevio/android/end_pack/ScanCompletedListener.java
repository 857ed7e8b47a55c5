package ru.sybevio.android.end_pack;

import android.media.MediaScannerConnection;
import android.util.Log;

/** Logs the media scan of a saved picture. */
final class ScanCompletedListener {
    static MediaScannerConnection.OnScanCompletedListener create() {
        return (path, uri) -> Log.i("SaveActivity", "scanned " + path + " -> " + uri);
    }
}
