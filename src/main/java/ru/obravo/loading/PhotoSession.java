package ru.obravo.loading;

import android.content.Context;

import java.io.File;

import ru.sybevio.core.processing.result.ProcessingResult;

/**
 * An editing session of the older editor: the picture it was opened with (sourcePath) and its
 * working copy, the output. Its path stays in the prefs "history" until the session ends, so that
 * the start screen can offer to restore it.
 */
public final class PhotoSession {
    public final String sourcePath;
    private final File output;
    private final Context context;

    PhotoSession(Context context, String sourcePath, File output) {
        this.context = context.getApplicationContext();
        this.sourcePath = sourcePath;
        this.output = output;
    }

    public ProcessingResult getOutput() {
        return new ProcessingResult(output.getAbsolutePath());
    }

    /** Ends the session without keeping it: the working copy and the restore entry are dropped. */
    public void cancel() {
        context.getSharedPreferences("history", Context.MODE_PRIVATE).edit().clear().apply();
        output.delete();
    }
}
