package ru.obravo.loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import ru.sybevio.core.AppEvent;
import ru.sybevio.core.processing.result.ProcessingResult;
import ru.sybevio.core.rApp;
import ru.sybevio.core.tasks.state.TaskState;

/**
 * Opens the older editor's session from its intent: the picture is in the extra named by the action
 * "android.intent.action.AVATANFILTERSVIEWACTIVITY" (or the intent's data); "restoring", or a
 * recreated activity, reopens the working copy named in the prefs "history". The picture is copied
 * into the working copy with progress events (type 14, state 2 then 4), and a result event
 * (type 14, code 1) names the copy when it is ready.
 */
public final class PhotoLoader {
    static final String EXTRA = "android.intent.action.AVATANFILTERSVIEWACTIVITY";

    public boolean restored;
    public Activity activity;

    public Single<PhotoSession> load(Intent intent) {
        final Context context = activity.getApplicationContext();
        return Single.fromCallable(() -> open(context, intent)).subscribeOn(Schedulers.io());
    }

    private PhotoSession open(Context context, Intent intent) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        String kept = prefs.getString("path", null);
        File output;
        String sourcePath;
        if ((restored || intent.hasExtra("restoring")) && kept != null && new File(kept).exists()) {
            output = new File(kept);
            sourcePath = prefs.getString("source", output.getName());
        } else {
            Uri uri = intent.getParcelableExtra(EXTRA);
            if (uri == null) uri = intent.getData();
            if (uri == null) throw new FileNotFoundException("no picture in the intent");
            sourcePath = uri.getPath() == null ? uri.toString() : uri.getPath();
            File dir = new File(context.getFilesDir(), "session");
            if (!dir.mkdirs() && !dir.isDirectory()) throw new FileNotFoundException(dir.getPath());
            output = new File(dir, "work.jpg");
            copy(context, uri, output);
            prefs.edit().putString("path", output.getAbsolutePath()).putString("source", sourcePath).apply();
        }
        rApp.taskEvents.onNext(new AppEvent(14, 1,
                new TaskState(TaskState.DONE, 1f, new ProcessingResult(output.getAbsolutePath()))));
        return new PhotoSession(context, sourcePath, output);
    }

    private static void copy(Context context, Uri uri, File target) throws Exception {
        rApp.taskEvents.onNext(new AppEvent(14, 2, new TaskState(TaskState.RUNNING, 0f, null)));
        long total = -1;
        try (android.content.res.AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            if (fd != null) total = fd.getLength();
        } catch (Exception ignored) {
            // the size is only for the progress
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) throw new FileNotFoundException(uri.toString());
            byte[] buf = new byte[64 * 1024];
            long done = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0)
                    rApp.taskEvents.onNext(new AppEvent(14, 2,
                            new TaskState(TaskState.PROGRESS, Math.min(1f, done / (float) total), null)));
            }
        }
    }
}
