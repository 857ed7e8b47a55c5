/*
 * Looks up image ids in the device's MediaStore, newest modified first and at most 500, leaving
 * out GIFs, and emits them to a Single as content URIs. When the folder name equals the fragment's
 * gallery string, the whole library is searched; otherwise only the bucket with that display name
 * is. A null cursor, or an IllegalStateException such as requireContext's on a detached fragment,
 * ends the Single with an error instead.
 */
package app.editor;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import analytics.Analytics;

import app.gallery.browser.ImageBrowserGridFragment;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import ru.obravo.R;

/**
 * The two untyped fields are the folder name and the grid fragment. (The face list's receiver
 * that once shared this class is FaceListConsumer.)
 */
public final class GalleryImageLoader implements SingleOnSubscribe<List<Uri>> {
   public final Object folderName;
   public final Object fragment;

   public GalleryImageLoader(Object folderName, Object fragment) {
      this.folderName = folderName;
      this.fragment = fragment;
   }

   // queries the ids of non-gif images, either of one folder or of the whole gallery
   @Override
   public final void subscribe(SingleEmitter<List<Uri>> emitter) {
      String folderName = (String)this.folderName;
      Fragment gridFragment = (ImageBrowserGridFragment)this.fragment;
      // Selection and arguments come from the same test, so the placeholders match the argument
      // count. For folder "Camera", the query keeps rows whose bucket is "Camera" and whose mime
      // type is not the one MimeTypeMap gives for gif.
      String selection = Intrinsics.areEqual(folderName, gridFragment.getString(R.string.gallery))
            ? "mime_type != ?" : "bucket_display_name = ? AND mime_type != ?";
      String[] selectionArgs;
      if (Intrinsics.areEqual(folderName, gridFragment.getString(R.string.gallery))) {
         selectionArgs = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif")};
      } else {
         selectionArgs = new String[]{folderName, MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif")};
      }
      int sdkInt = Build.VERSION.SDK_INT;
      Uri contentUri;
      // From API 29 the volume-named content URI and a Bundle of query arguments are used; older
      // versions pass the limit as part of the sort string.
      if (sdkInt >= 29) {
         contentUri = MediaStore.Images.Media.getContentUri("external");
      } else {
         contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      }
      Cursor cursor;
      if (sdkInt >= 29) {
         Bundle bundle = new Bundle();
         bundle.putInt("android:query-arg-limit", 500);
         bundle.putStringArray("android:query-arg-sort-columns", new String[]{"date_modified"});
         // Direction 1 is ContentResolver's descending order, the same as the DESC below.
         bundle.putInt("android:query-arg-sort-direction", 1);
         bundle.putString("android:query-arg-sql-selection", selection);
         bundle.putStringArray("android:query-arg-sql-selection-args", selectionArgs);
         try {
            cursor = gridFragment.requireContext().getContentResolver().query(contentUri, new String[]{"_id"}, bundle, null);
         } catch (IllegalStateException e) {
            e.printStackTrace();
            cursor = null;
         }
      } else {
         try {
            cursor = gridFragment.requireContext().getContentResolver()
                  .query(contentUri, new String[]{"_id"}, selection, selectionArgs, "date_modified DESC LIMIT 500");
         } catch (IllegalStateException e) {
            e.printStackTrace();
            cursor = null;
         }
      }
      if (cursor != null) {
         try {
            ArrayList<Uri> uris = new ArrayList<>(cursor.getCount());
            // An empty result skips the loop and emits an empty list.
            if (cursor.moveToFirst()) {
               int idColumn = cursor.getColumnIndexOrThrow("_id");
               do {
                  Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(idColumn));
                  uris.add(uri);
               } while (cursor.moveToNext());
            }
            cursor.close();
            emitter.onSuccess(uris);
         } catch (Throwable e) {
            // A failure while reading is passed, with the cursor, to Analytics.closeFinally and
            // then rethrown to the caller.
            try {
               throw e;
            } finally {
               Analytics.closeFinally(cursor, e);
            }
         }
         Analytics.closeFinally(cursor, null);
      } else {
         emitter.onError(new Throwable("Gathering error"));
      }
   }
}
