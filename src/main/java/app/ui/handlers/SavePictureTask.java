package app.ui.handlers;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.android.play.core.appupdate.d_2;
import com.yandex.mobile.ads.impl.kq1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import a3.h_2;

import ld.a_2;
import ld.b_2;
import ld.c_2;

import od.k_2;
import od.v_2;

import ru.obravo.editor.SaveActivityCC;

/**
 * Copies the edited picture into shared storage, then hands control back to the activity on the UI
 * thread.
 */
public final class SavePictureTask implements ic.a_2 {
    public final SaveActivityCC activity;
    public final File destFile;
    public final v_2 fileName;

    @Override
    public final void run() throws IOException {
        SaveActivityCC saveActivityCC = activity;
        File file = destFile;
        v_2 fileNameRef = fileName;
        int i = SaveActivityCC.initialIndex;
        k_2.f(saveActivityCC, "this$0");
        k_2.f(file, "$dest");
        k_2.f(fileNameRef, "$fileName");
        File picture = saveActivityCC.picture;
        k_2.e(picture, "picture");
        String name = (String) fileNameRef.b;
        ContentValues values = new ContentValues();
        int sdkInt = Build.VERSION.SDK_INT;
        Uri uri;
        // On Android 10 and later the picture is published through MediaStore.
        if (sdkInt >= 29) {
            values.put("mime_type", "image/jpg");
            // date_added is in seconds while datetaken stays in milliseconds, so only the first is
            // divided by 1000.
            values.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
            values.put("title", name);
            values.put("_display_name", name);
            values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            values.put("relative_path", Environment.DIRECTORY_PICTURES + "/PictureStudio");
            // The row stays pending, hidden from other apps, until the copy below finishes and
            // resets the flag to 0.
            values.put("is_pending", Integer.valueOf(1));
            // insert may return null; then nothing is copied, but the UI callback still runs.
            uri = saveActivityCC.getContentResolver().insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
        } else {
            uri = null;
        }
        // With no picture file nothing is written on any version, yet the callback below still
        // runs.
        if (picture.exists()) {
            if (sdkInt < 29) {
                if (!picture.exists()) {
                    throw new c_2(picture);
                }
                // An existing destination is never overwritten; this throws instead.
                if (file.exists()) {
                    throw new a_2(picture, file, "The destination file already exists.");
                }
                // A directory source is not copied; only the target directory is created.
                if (!picture.isDirectory()) {
                    File parentFile = file.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                    FileInputStream input = new FileInputStream(picture);
                    try {
                        FileOutputStream output = new FileOutputStream(file);
                        try {
                            d_2.g(input, output, 8192);
                        } catch (Throwable e) {
                            h_2.e(output, e);
                            throw e;
                        }
                        h_2.e(output, null);
                    } catch (Throwable e) {
                        h_2.e(input, e);
                        throw e;
                    }
                    h_2.e(input, null);
                } else if (!file.mkdirs()) {
                    throw new b_2(picture, file, "Failed to create target directory.");
                }
            } else if (uri != null) {
                OutputStream output = saveActivityCC.getContentResolver().openOutputStream(uri);
                if (output != null) {
                    d_2.g(new FileInputStream(picture), output, 1024);
                }
                // Clearing first makes the update change only is_pending and leave the other
                // columns as inserted.
                values.clear();
                values.put("is_pending", Integer.valueOf(0));
                saveActivityCC.getContentResolver().update(uri, values, null, null);
            }
        }
        // Runs on every path that does not throw, even when nothing was saved.
        saveActivityCC.runOnUiThread(new kq1(1, saveActivityCC, file));
    }

    public SavePictureTask(SaveActivityCC saveActivityCC, File file, v_2 fileNameRef) {
        this.activity = saveActivityCC;
        this.destFile = file;
        this.fileName = fileNameRef;
    }
}
