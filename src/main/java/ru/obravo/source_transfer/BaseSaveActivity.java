/*
 * Abstract save screen: onCreate previews the intent's data with Glide, bypassing Glide's disk
 * cache, and wires the save and back buttons. save checks the URI and the subclass's
 * ensureSaveDirectory, then copies the file on the io scheduler. Back on the main thread, the
 * media scanner indexes it, a toast shows its path and RESULT_OK is set. A failed copy shows only
 * a short toast.
 */
package ru.obravo.source_transfer;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import ru.obravo.R;

/**
 * Save screen of the older editor: shows the edited picture (the intent's data, a file URI) and
 * copies it into Pictures/Obravo as "<ORIGINAL_PIC_NAME without extension>_<date>.jpg".
 */
public abstract class BaseSaveActivity extends AppCompatActivity {
    /**
     * Clearing it in onDestroy disposes a running copy's subscription, so its callbacks no longer
     * touch the closed screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** True when Pictures/Obravo can be written; may ask for permission and return false. */
    protected abstract boolean ensureSaveDirectory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_b);
        ImageView preview = findViewById(R.id.save_b_preview);
        Uri data = getIntent().getData();
        if (data != null)
            Glide.with(this).load(data).diskCacheStrategy(DiskCacheStrategy.NONE).into(preview);
        findViewById(R.id.save_b_save).setOnClickListener(v -> save());
        findViewById(R.id.save_b_back).setOnClickListener(v -> finish());
    }

    final void save() {
        Uri data = getIntent().getData();
        // Returns silently when there is no path or ensureSaveDirectory refuses, e.g. while
        // permission is being asked; the user must tap again.
        if (data == null || data.getPath() == null || !ensureSaveDirectory()) return;
        File source = new File(data.getPath());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Obravo");
        File target = new File(dir, targetName());
        // Names have one-second precision, so two saves within the same second write to the same
        // target file.
        disposables.add(Single.fromCallable(() -> copy(source, target))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
                    Toast.makeText(this, getString(R.string.saved) + ": " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                }, e -> Toast.makeText(this, R.string.smthng_went_wrong, Toast.LENGTH_SHORT).show()));
    }

    private String targetName() {
        String name = getIntent().getStringExtra("ORIGINAL_PIC_NAME");
        if (name == null || name.isEmpty()) name = "IMG";
        int dot = name.lastIndexOf('.');
        // Strips only the last extension, and only when the dot isn't first: "a.b.png" becomes
        // "a.b", while ".hidden" stays whole.
        if (dot > 0) name = name.substring(0, dot);
        // Locale.US keeps the timestamp in ASCII digits; the suffix is .jpg whatever the source
        // format, since the bytes are copied unchanged.
        return name + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
    }

    private static File copy(File source, File target) throws Exception {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB chunks until read returns -1; try-with-resources closes both streams
            // even when a read or write throws.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        return target;
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
