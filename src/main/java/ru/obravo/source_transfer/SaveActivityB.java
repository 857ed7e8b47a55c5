package ru.obravo.source_transfer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import java.io.File;

import ru.obravo.R;

public class SaveActivityB extends BaseSaveActivity
{

  private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 52;


                /**
                 * True only when write permission is already granted and Pictures/Obravo exists or
                 * was created. Without permission it asks for it and returns false, so the save
                 * must be retried after the grant.
                 */
                @Override
                protected final boolean ensureSaveDirectory(){

                  boolean success;

                  boolean permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;


                  if (!permissionWrite) {
                    // Check if we should show an explanation
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                      Toast.makeText(this, R.string.nogalleryperm, Toast.LENGTH_LONG).show();

                    }
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                  }


                  if (permissionWrite) {
                    File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Obravo");

                    if (root.mkdirs() || root.isDirectory())
                      success = true;
                    else
                    {
                      Crashlytics.logException(new Exception("SaveActivityB root: "+ root.mkdirs()+root.isDirectory()));
                      success = false;
                    }

                  } else success = false;

                  return success;

                }


  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    switch (requestCode) {
      // A grant does not retry the save; the user has to trigger it again.
      case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          // nothing to do once granted

        } else {

          Toast.makeText(this, R.string.nogalleryperm, Toast.LENGTH_LONG).show();
        }

      }


    }
  }
}
