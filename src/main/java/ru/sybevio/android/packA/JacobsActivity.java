/*
 * Shows a partner promo screen. Its next button sends a "Partner"/"banner_click" analytics event
 * and then opens PhotoChooseActivity, but only once write-external-storage permission is granted.
 * Its cancel button just finishes the activity. When the permission is missing, openPhotoChooser
 * asks for it with code 52, and onRequestPermissionsResult either calls openPhotoChooser again or
 * shows a denial toast.
 */
package ru.sybevio.android.packA;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ru.obravo.R;
import ru.sybevio.core.rApp;

public class JacobsActivity extends AppCompatActivity {

    /**
     * Set in onCreate before any click listener exists, so the click handler can rely on it being
     * non-null.
     */
    Tracker tracker;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 52 is the one openPhotoChooser uses; an empty grantResults, as when the request
            // is interrupted, is treated as a denial.
            case 52: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openPhotoChooser();
                } else {
                    Toast.makeText(this, R.string.nogalleryperm, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * Either starts the chooser at once or requests the permission and returns; a grant comes back
     * through onRequestPermissionsResult, which re-enters this method.
     */
    void openPhotoChooser() {
        boolean hasPremission = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            hasPremission = true;
        }

        if (!hasPremission) {
            // The rationale toast appears only when the system reports an earlier refusal, but the
            // request below is made either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, R.string.nogalleryperm, Toast.LENGTH_LONG).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 52);
        }
        if (hasPremission) {
            Intent i = new Intent(this, PhotoChooseActivity.class);
            i.putExtra("FORCED_CATEGORY", 5);
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jacobs);
        this.tracker = rApp.get(getApplication()).getTracker();

        findViewById(R.id.nextTF).setOnClickListener(v -> {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Partner")
                    .setAction("banner_click")
                    .build());
            openPhotoChooser();
        });
        findViewById(R.id.cancelTF).setOnClickListener(v -> finish());
    }
}
