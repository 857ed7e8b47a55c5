/*
 * Copies the picture held in the activity's savedFile to public storage, then asks the media
 * scanner to index the destination and shows a toast. On Android 10 (API 29) and later it inserts
 * a pending MediaStore image row under Pictures/PictureStudio, streams the file into it and then
 * clears the pending flag. On older versions it copies the file byte for byte to destFile. No copy
 * is made when savedFile does not exist. run does blocking file I/O on the calling thread, and
 * only the final scan and toast are posted to the UI thread.
 */
package app.ui.handlers;

import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import io.reactivex.rxjava3.functions.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FileAlreadyExistsException;
import kotlin.io.FileSystemException;
import kotlin.io.NoSuchFileException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import ru.obravo.R;
import ru.obravo.editor.SaveActivityCC;

public final class SavePictureTask implements Action {
    public final SaveActivityCC activity;
    public final File destFile;
    /**
     * A mutable holder, so the name is read when run executes, not when the task is built.
     */
    public final ObjectRef<String> fileName;

    @Override
    public final void run() throws IOException {
        SaveActivityCC saveActivityCC = activity;
        File file = destFile;
        ObjectRef<String> fileNameRef = fileName;
        int i = SaveActivityCC.initialIndex;
        Intrinsics.checkNotNullParameter(saveActivityCC, "this$0");
        Intrinsics.checkNotNullParameter(file, "$dest");
        Intrinsics.checkNotNullParameter(fileNameRef, "$fileName");
        // Throws if savedFile is null at the time run executes.
        File picture = saveActivityCC.savedFile;
        Intrinsics.checkNotNullExpressionValue(picture, "picture");
        String name = fileNameRef.element;
        ContentValues values = new ContentValues();
        int sdkInt = Build.VERSION.SDK_INT;
        Uri uri;
        // On Android 10 and later the picture is published through MediaStore.
        if (sdkInt >= 29) {
            values.put("mime_type", "image/jpeg");
            // date_added is stored in seconds, while datetaken below is stored in milliseconds.
            values.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
            values.put("title", name);
            values.put("_display_name", name);
            values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            values.put("relative_path", Environment.DIRECTORY_PICTURES + "/PictureStudio");
            // Keeps the new row hidden from other apps until the bytes are written and the flag is
            // cleared below.
            values.put("is_pending", Integer.valueOf(1));
            // insert may return null; in that case nothing is copied on this path, but the scan
            // and toast step still runs.
            uri = saveActivityCC.getContentResolver().insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
        } else {
            uri = null;
        }
        if (picture.exists()) {
            if (sdkInt < 29) {
                if (!picture.exists()) {
                    throw new NoSuchFileException(picture, null, "The source file doesn't exist.");
                }
                // An existing destFile is never overwritten: run throws, and no scan or toast
                // follows.
                if (file.exists()) {
                    throw new FileAlreadyExistsException(picture, file, "The destination file already exists.");
                }
                // A directory source only creates the destination directory; nothing is copied
                // into it.
                if (!picture.isDirectory()) {
                    File parentFile = file.getParentFile();
                    if (parentFile != null) {
                        // Creates any missing parent directories so the output stream can open; if
                        // they cannot be created, opening the stream throws FileNotFoundException.
                        parentFile.mkdirs();
                    }
                    FileInputStream input = new FileInputStream(picture);
                    try {
                        FileOutputStream output = new FileOutputStream(file);
                        try {
                            // Copies in 8192-byte chunks; closeFinally closes each stream and,
                            // when the copy failed, adds any close failure to that error rather
                            // than replacing it.
                            ByteStreamsKt.copyTo(input, output, 8192);
                        } catch (Throwable e) {
                            CloseableKt.closeFinally(output, e);
                            throw e;
                        }
                        CloseableKt.closeFinally(output, null);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(input, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(input, null);
                } else if (!file.mkdirs()) {
                    throw new FileSystemException(picture, file, "Failed to create target directory.");
                }
            } else if (uri != null) {
                // If no stream is returned, no bytes are written, but the row is still updated
                // below.
                OutputStream output = saveActivityCC.getContentResolver().openOutputStream(uri);
                if (output != null) {
                    // Both streams are closed, so the file is complete before the row is published.
                    try (FileInputStream input = new FileInputStream(picture); OutputStream out = output) {
                        ByteStreamsKt.copyTo(input, out, 1024);
                    }
                }
                values.clear();
                // Clearing is_pending makes the finished image visible to other apps.
                values.put("is_pending", Integer.valueOf(0));
                saveActivityCC.getContentResolver().update(uri, values, null, null);
            }
        }
        // Runs on every path that does not throw, even when nothing was saved.
        // The copy is handed to the media scanner, and the user is told when there was a picture to save.
        saveActivityCC.runOnUiThread(() -> {
            // Scans destFile's path even on Android 10 and later, where the copy went to the
            // MediaStore row instead of destFile.
            MediaScannerConnection.scanFile(saveActivityCC, new String[]{file.getAbsolutePath()}, null, new MediaScanListener());
            // Checks the source file, so the toast appears whenever savedFile exists, whichever
            // path handled it.
            if (picture.exists()) {
                Toast.makeText(saveActivityCC, R.string.picture_saved, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Arguments are stored as given and used only when run is called.
     */
    public SavePictureTask(SaveActivityCC saveActivityCC, File file, ObjectRef<String> fileNameRef) {
        this.activity = saveActivityCC;
        this.destFile = file;
        this.fileName = fileNameRef;
    }
}
