/*
 * Lets the user start editing either from a new camera shot or from the gallery chooser. Both
 * paths first need write storage permission. When permission is missing, the request is fired and
 * the handler returns; after a grant, onRequestPermissionsResult re-runs the camera or gallery
 * handler according to cameraRequested. For the camera, a timestamped file is created under
 * Pictures/Obravo/Camera and its Uri is passed as the capture output. On RESULT_OK the file is
 * broadcast for media scanning and opened through the filter-view action. cameraFile's path is
 * saved in the instance state so the result can still be handled after the activity is recreated.
 */
package ru.obravo.startup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;

import ru.obravo.R;
import ru.sybevio.android.packA.BaseEffectActivity;
import ru.sybevio.android.packA.PhotoChooseActivity;
import ru.sybevio.core.rApp;

public class StartupActivityA extends BaseEffectActivity
  {
    private Tracker gmsInstance;

    private void trackEvent(String name, boolean instantFlush)
      {
      }

    final private int cameraRequestCode=124;
    /**
     * Records which button last asked for permission, so the grant callback re-runs the matching
     * handler.
     */
    private boolean cameraRequested=false;
    public void onCameraClicked(View view)
      {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no installed app handles image capture, which leads to
        // the short toast at the end.
        if(captureIntent.resolveActivity(getPackageManager()) != null)
          {
            cameraRequested=true;
            // When this returns false, the permission request has just been fired. The capture
            // restarts from onRequestPermissionsResult only if the user grants it.
            if(ensureStoragePermission())
                {
                  File imagePath;
                  // The pattern gives second resolution, so two captures in the same second
                  // produce the same file name.
                  String timeStamp = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss",
                          java.util.Locale.US)
                          .format(new java.util.Date());
                  try
                    {
                      java.io.File extImagePath; // noinspection deprecation
                      extImagePath = android.os.Environment
                              .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
                      // The public Pictures folder must exist before Obravo/Camera is created
                      // under it.
                      if(extImagePath.mkdirs() || extImagePath.isDirectory())
                          imagePath = new java.io.File(extImagePath, "Obravo"+File.separator+"Camera");
                      else throw new java.io.IOException("DIRECTORY_PICTURES can't be created");

                      // The second attempt builds the same location with a string path and logs a
                      // marker if that works. If both attempts fail, an IOException sends control
                      // to the catch block.
                      if(!imagePath.mkdirs() && !imagePath.isDirectory())
                        {
                          imagePath = new java.io.File(extImagePath + "/Obravo/Camera");
                          if(imagePath.mkdirs() || imagePath.isDirectory())
                            Crashlytics.log("getObravoCameraDirectory, 3");
                          else throw new java.io.IOException("failure on creating folders, both ways stuck");
                        }
                    } catch(java.io.IOException ex)
                    {
                      // Any folder failure ends the method without launching the camera. The toast
                      // appears only when external storage is not mounted.
                      Crashlytics.logException(ex);

                      if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                          Toast.makeText(this, "App folder creating failure, if USB cable connected, disconnect it", Toast.LENGTH_LONG)
                                  .show();

                      Crashlytics.log("no dir exception , st: " + Environment.getExternalStorageState() +
                              " parent:" +
                              (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).exists()
                                      ? "1" :
                                      "0") + " perm:" +
                              ContextCompat
                                      .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));

                      return;
                    }


                  // cameraFile is set before launching so that onActivityResult, or the activity
                  // after recreation via onSaveInstanceState, can find the picture.
                  cameraFile= new java.io.File(imagePath, "IMG_"+timeStamp + ".jpg");
                  captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                  startActivityForResult(captureIntent, cameraRequestCode);
                }
          }
        else Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
      }
    private File cameraFile=null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
      {

        // Other request codes, and captures that did not return RESULT_OK, go to the base class.
        if(requestCode == cameraRequestCode && resultCode ==  RESULT_OK)
          {
            // The picture exists only if the camera app wrote to EXTRA_OUTPUT. A missing file logs
            // the storage state instead of opening the editor.
            if(cameraFile!=null && cameraFile.exists())
              {
                File imageFile=cameraFile;
                {
                  // The media scan broadcast lets gallery apps pick up the new file.
                  Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                  Uri contentUri = Uri.fromFile(imageFile);
                  mediaScanIntent.setData(contentUri);
                  sendBroadcast(mediaScanIntent);
                }

                trackEvent("cam", pendingLaunch == null);
                rApp.init(getApplication());

                // Starts the editor by action string and passes the file Uri under an extra key
                // equal to that action name.
                Intent i = new Intent("android.intent.action.AVATANFILTERSVIEWACTIVITY");
                i.putExtra("FORCED_EFFECT", getForcedEffect());
                Uri uri=Uri.fromFile(cameraFile);
                i.putExtra("android.intent.action.AVATANFILTERSVIEWACTIVITY",uri);
                startActivity(i);
              }else
              {
                Crashlytics.log("23e3t "+Environment.getExternalStorageState());
                if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                  Toast.makeText(this, "taking picture failed, if USB cable connected, disconnect it", Toast.LENGTH_SHORT)
                          .show();
              }
          }
        else super.onActivityResult(requestCode, resultCode, data);
      }

    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 52, MY_PERMISSIONS_REQUEST_CAMERA=51;


    /**
     * Returns the current grant state. When it is false, it shows a rationale toast if the
     * platform asks for one and fires the request; the result arrives later in
     * onRequestPermissionsResult.
     */
    private boolean ensureStoragePermission(){

      boolean permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;


      if (!permissionWrite) {
        // Check if we should show an explanation
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          Toast.makeText(this, R.string.nogalleryperm, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
      }


       return permissionWrite;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
      // A cancelled request yields empty grantResults, which is treated the same as a denial.
      switch (requestCode) {
        case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
          // If request is cancelled, the result arrays are empty.
          if (grantResults.length > 0
                  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if(cameraRequested)
              onCameraClicked(null);
            else onGalleryClicked(null);

          } else {

            Toast.makeText(this, R.string.nogalleryperm, Toast.LENGTH_LONG).show();
          }
          break;
        }
        case MY_PERMISSIONS_REQUEST_CAMERA: {
          // If request is cancelled, the result arrays are empty.
          if (grantResults.length > 0
                  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            onCameraClicked(null);

          } else {

            Toast.makeText(this, R.string.nocamperm, Toast.LENGTH_LONG).show();
          }
          break;
        }


      }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
      // Stores the absolute path, or null when no capture has started, so onCreate can restore
      // cameraFile.
      savedInstanceState.putString("camPath2Save", cameraFile == null ? null : cameraFile.getAbsolutePath());

      super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
      {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null) {
          // cameraFile is restored only when a path was saved; otherwise it stays null and a later
          // camera result shows only the log and storage check.
          if (savedInstanceState.getString("camPath2Save") != null)
            cameraFile = new File(savedInstanceState.getString("camPath2Save"));
          }


      }

    public void onGalleryClicked(View view)
      {
        // Clears cameraRequested so a permission grant reopens the gallery chooser, not the
        // camera.
        cameraRequested=false;
        boolean ensure=ensureStoragePermission();
        if(ensure)
          {
            trackEvent("galleryBrowse", pendingLaunch == null);
            Intent i = new Intent(this, PhotoChooseActivity.class);
            i.putExtra("FORCED_EFFECT", getForcedEffect());
            startActivity(i);
          }


      }
  }
