/*
 * Turns an intent carrying a picture (send, edit, view or the "EDIT_PICTURE" action) into a JPEG
 * copy under the app's files/tmp folder and returns that copy's absolute path. resolvePicturePath
 * tries three strategies in order, each one running only when the one before throws. The first
 * reads a filesystem path from getPathFromIntent. The second builds a URI string with
 * getUriStringFromIntent and resolves it with getPathFromUriString. The third reads the content
 * stream directly. All three end in cacheAsJpeg, which empties tmp before each new copy. The
 * context field must be set before any call, since every path uses its content resolver or files
 * dir.
 */
package app.picture;

import analytics.Analytics;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BaseBundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class PictureResolver {

   public Context context;

   /**
    * Copies the picture as a JPEG into the tmp folder of the app files.
    *
    * @param path name of the copy, its extension is replaced by .jpg
    * @param file the source, or null to read uriIntent
    * @param uriIntent the source when file is null
    * @return absolute path of the copy
    */
   public final String cacheAsJpeg(String path, final File file, final Uri uriIntent)
           throws Exception {

      //1. get source size
      int width, height;
      {
         // Default options decode the whole image; outWidth and outHeight are filled from it and
         // are -1 when decoding fails.
         final BitmapFactory.Options options = new BitmapFactory.Options();
         if (file != null) {
            BitmapFactory.decodeFile(file.getPath(), options);
         } else {
            // A content stream can be read only once, so a second stream is opened for the full
            // decode further down.
            InputStream is = context.getContentResolver().openInputStream(uriIntent);
            BitmapFactory.decodeStream(is, null, options);
            try {
               is.close();
            } catch (Exception ex2) {
            }
         }
         width = options.outWidth;
         height = options.outHeight;
      }

      //2. get limits
      Analytics.log("unknown GL texture size");
      // The cast applies before the division, giving whole megabytes, e.g. 268435456 bytes gives
      // 256; the value is only logged.
      final int vv2 = (int) Runtime.getRuntime().maxMemory() / 1048576;
      Math.max(height * width / 8000000, 1);

      //3. try reuse cached
      final File tmpDir = new File(context.getFilesDir(), "tmp");
      tmpDir.mkdirs();
      // Strips the extension only when a dot follows the first character: "a.b.png" gives "a.b",
      // while ".hidden" is kept and becomes ".hidden.jpg".
      if (path.lastIndexOf(".") > 0) {
         path = path.substring(0, path.lastIndexOf("."));
      }
      final File destFile = new File(tmpDir, path + ".jpg");
      // When the source is already this tmp copy, it is returned as is; this must come before the
      // cleanup loop, which would delete it.
      if (destFile.equals(file)) return file.getAbsolutePath();

      //4. clean
      for (File f : tmpDir.listFiles()) {
         f.delete();
      }
      final File destFile1 = new File(tmpDir, path + ".jpg");

      //5. decode options
      final BitmapFactory.Options options = new BitmapFactory.Options();
      // Sample size 1 keeps full resolution, and ARGB_8888 uses 4 bytes per pixel.
      options.inSampleSize = 1;
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;

      Analytics.log("MAX_TEXTURE_SIZE8000000\t" + vv2 + "\tgl2048");

      //6. load full size bitmap
      Bitmap bitmap;
      if (file != null) {
         bitmap = BitmapFactory.decodeFile(file.getPath(), options);
      } else {
         InputStream is = context.getContentResolver().openInputStream(uriIntent);
         bitmap = BitmapFactory.decodeStream(is, null, options);
         try {
            is.close();
         } catch (Exception ex2) {
         }
      }

      final long start = System.currentTimeMillis();
      {
         // The stream is closed on both paths, and a failed compress removes the partial file
         // before rethrowing.
         final FileOutputStream fos2 = new FileOutputStream(destFile1);
         try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos2);
         } catch (Exception e) {
            destFile1.delete();
            throw e;
         } finally {
            fos2.close();
         }
      }
      Analytics.logTime("save initial bitmap", start);
      // Pixel memory is freed once the JPEG is written, so the bitmap must not be touched
      // afterwards.
      bitmap.recycle();
      return destFile1.getAbsolutePath();
   }

   /**
    * Returns the path of a tmp JPEG copy, or throws when all three strategies fail.
    */
   public final String resolvePicturePath(final Intent intent)
           throws Exception {

      File file = null;
      String path = null;

      //drawpic
      try {
         // A null path makes new File throw NullPointerException, which sends control to the
         // second strategy just like a missing file does.
         path = getPathFromIntent(intent);
         file = new File(path);
         if (!file.exists()) throw new Exception("checkPath0: file not found at " + path + "\t" + intent.getAction());
      } catch (Exception ex){
         //localpic2
         Analytics.logEvent("trying old");
         try {
            Uri intentUri = null;
            final String uri = getUriStringFromIntent(intent);
            if (uri != null) intentUri = Uri.parse(uri);
            // A null URI string, which getUriStringFromIntent returns for actions other than view
            // and send, moves on to the stream strategy.
            if (intentUri == null) throw new Exception("Bad intent uri ");
            // getPathFromUriString returns null for non-content schemes such as the file Uris
            // built in getUriStringFromIntent, so those reach the stream strategy through new
            // File(null).
            path = getPathFromUriString(intentUri.toString());
            file = new File(path);
            if (!file.exists()) {
               throw new Exception("checkPath1: file not found at " + path + "\t" + intent.getAction());
            }
         } catch (Exception ex1) {
            //drawpic2
            Analytics.logEvent("trying stream");
            Uri uriIntent = null;
            String displayName = "_.jpg";
            String streamPath = null;
            Analytics.logEvent("readStreamDirect");
            // The Uri source depends on the action; any other action leaves uriIntent null.
            if (intent.getAction().equals(Intent.ACTION_SEND)) {
               uriIntent = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            } else if (intent.getAction().equals(Intent.ACTION_EDIT) || intent.getAction().equals(Intent.ACTION_VIEW)) {
               uriIntent = intent.getData();
            } else if (intent.getAction().equals("EDIT_PICTURE")) {
               uriIntent = intent.getParcelableExtra("IMG_URI2");
            }
            if (uriIntent != null) {
               Cursor c = null;
               try {
                  c = context.getContentResolver().query(uriIntent, null, null, null, null);
                  // Only the first row's display name is used; any query error keeps the "_.jpg"
                  // default.
                  if (c != null && c.moveToFirst()) {
                     final int nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                     displayName = c.getString(nameIndex);
                  }
               }
               catch (Exception ex2) {
               }
               finally {
                  if (c != null) {
                     c.close();
                  }
               }
               // the display name comes from another app, keep it inside the tmp folder
               final String destFile = displayName.replace("/","_").replace("\\","_");
               // cacheAsJpeg swaps the extension, e.g. "a/b.png" becomes "a_b.png" and then
               // tmp/a_b.jpg.
               streamPath = cacheAsJpeg(destFile, null, uriIntent);
            }
            // When no Uri was found, streamPath is still null and new File throws
            // NullPointerException out of this method.
            if (!new File(streamPath).exists()) {
               throw new Exception("checkPath2: file not found at " + streamPath + "\t" + intent.getAction());
            }
            return streamPath;
         }
      }

      // The first two strategies reach here with an existing source file, which is re-encoded
      // under its own name.
      String path2 = cacheAsJpeg(file.getName(), file, null);

      file = new File(path2);
      if (!file.exists()) {
         throw new Exception("checkPath2: file not found at " + path2 + "\t" + intent.getAction());
      }

      return path2;
   }

   /**
    * Reads the filesystem path from the _data column of a content Uri.
    *
    * @param contentUri a content:// Uri
    * @return filesystem path as String
    */
   public final String getRealPathFromUri(Uri contentUri) throws Exception {
      Cursor cursor = null;
      String path = null;
      try {
         final String[] proj = {MediaStore.Images.Media.DATA};
         cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
         if (cursor != null && cursor.moveToFirst()) {
            final int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A missing column gives index -1, leaving path null.
            if (columnIndex >= 0) {
               path = cursor.getString(columnIndex);
            }
         }
      }
      finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      // Callers treat this exception like any other failed lookup and fall back.
      if (path == null) throw new NullPointerException("getRealPathFromMediaURI fail");
      return path;
   }

   /**
    * Returns null for actions other than send, edit, view and "EDIT_PICTURE".
    */
   public final String getPathFromIntent(final Intent intent) throws Exception {

      Analytics.log(intent.getAction());
      String path = null;

      if (intent.getAction().equals(Intent.ACTION_SEND)) {
         Uri mediaUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
         path = getRealPathFromUri(mediaUri);
      } else if (intent.getAction().equals(Intent.ACTION_EDIT) || intent.getAction().equals(Intent.ACTION_VIEW)) {
         try {
            path = getRealPathFromUri(intent.getData());
            if (!new File(path).exists()) throw new Exception(",,");
         } catch (Exception ex1) {
            Uri uri = Uri.parse(intent.getData().toString());
            path = uri.getPath();
         }
      } else if (intent.getAction().equals("EDIT_PICTURE")) {
         // Reads the "IMG_URI" extra, whereas the stream strategy reads "IMG_URI2".
         Uri uri = (Uri) intent.getParcelableExtra("IMG_URI");
         path = uri.getPath();
      }
      return path;
   }

   /**
    * Builds a URI string from the view data or the send stream extra; every other action returns
    * null.
    */
   public final String getUriStringFromIntent(final Intent intent) throws Exception {

      String imagePath = null;

      if (intent.getAction().equals(Intent.ACTION_VIEW)) {
         if (intent.getData() != null) {
            imagePath = intent.getData().toString();
         }
      } else if (intent.getAction().equals(Intent.ACTION_SEND)) {
         BaseBundle extras = intent.getExtras();
         if (extras.containsKey(Intent.EXTRA_STREAM)) {
            Object uri = extras.get(Intent.EXTRA_STREAM);
            if (uri instanceof Uri) {
               final Uri u = (Uri) uri;
               // Content Uris are turned into file Uris through the _data column.
               if (u.getScheme() != null && u.getScheme().startsWith("content")) {
                  String path;
                  Cursor cursor = null;
                  try {
                     String[] projection = {MediaStore.Images.Media.DATA};
                     cursor = context.getContentResolver().query(u, projection, null, null, null);
                     // A missing column throws here, and a null cursor throws on this line; both
                     // fall back to the Uri path in the catch.
                     int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                     cursor.moveToFirst();
                     path = cursor.getString(column_index);
                  } catch (Exception e) {
                     path = u.getPath();
                  } finally {
                     if (cursor != null) {
                        cursor.close();
                     }
                  }
                  imagePath = Uri.fromFile(new File(path)).toString();
               } else {
                  imagePath = u.toString();
               }
            }
         }
      }
      return imagePath;
   }

   /**
    * Only content Uris with at least one row yield a path; other schemes and empty results return
    * null.
    */
   public final String getPathFromUriString(String uriString) throws Exception {
      Uri uri = Uri.parse(uriString);
      if ("content".equals(uri.getScheme())) {
         Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
         if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String pathFromCursor = cursor.getString(index);
            cursor.close();
            // Reads only the first row's _data column.
            return new File(pathFromCursor).getAbsolutePath();
         }
         if (cursor != null) {
            cursor.close();
         }
      }
      return null;
   }
}
