/*
 * Base activity holding a CompositeDisposable tied to its lifecycle, plus helpers for fragments,
 * toasts and storage permission. makeStorageAccessible, reqStoragePermission and
 * onRequestPermissionsResult form one flow linked by request code 52, ending in the
 * onStoragePermissionGranted hook that subclasses override.
 */
package ru.obravo.utills;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

import ru.obravo.basement.R;

public class UtilityActivity extends AppCompatActivity{

    /**
     * clear disposes current subscriptions but leaves the container usable, so subscriptions added
     * after a restart are accepted.
     */
    protected void onStop() {
        disposables.clear();
        super.onStop();
    }

    /**
     * dispose also makes the container dispose anything added afterwards.
     */
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    public void noNetwork() {
        Toast.makeText(this, R.string.connection_problem, Toast.LENGTH_SHORT).show();
    }

    protected CompositeDisposable disposables = new CompositeDisposable();

    protected String gs(int id) {
        return getResources().getString(id);
    }

    /**
     * View-taking form so a layout's onClick can trigger back navigation.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    /**
     * Returns the primary navigation fragment of the child manager of the fragment in container;
     * if the container holds no fragment this throws a NullPointerException.
     */
    protected Fragment getCurrentFragment(int container) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(container);
        return fragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected void goToNextActivity() {
    }

    /**
     * Returns false while the permission is missing. The request is then started, and
     * onStoragePermissionGranted follows from the result callback if the user grants it. With
     * permission, ensures Pictures/Obravo exists before calling it.
     */
    protected boolean makeStorageAccessible() {
        if (!reqStoragePermission())
            return false;
        File obravoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Obravo");
        // mkdirs returns false when the folder already exists, so isDirectory covers that case.
        boolean targetDirExists = obravoDir.mkdirs() || obravoDir.isDirectory();
        if (!targetDirExists)
            return false;
        onStoragePermissionGranted();
        return true;
    }

    private boolean reqStoragePermission() {

        boolean allowed = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!allowed) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, R.string.nogalleryperm, Toast.LENGTH_LONG).show();
            }
            String[] perm = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // 52 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, perm, 52);
        }
        return allowed;
    }

    protected void onStoragePermissionGranted() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 52) {
            boolean granted = false;
            // An empty result, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0)
                granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                // Runs the check again, which now passes, creates the folder and calls
                // onStoragePermissionGranted.
                makeStorageAccessible();
            } else {
                Toast.makeText(this, R.string.nogalleryperm, Toast.LENGTH_LONG).show();
            }
        }
    }
}
