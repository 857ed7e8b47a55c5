/*
 * Resolves an incoming Intent to a readable local image path by trying three strategies in turn: a
 * media-store lookup, older URI parsing, and reading the content stream directly. It can also
 * write a downsampled JPEG copy into the app's "tmp" files directory. takePathFrom returns the
 * path or null, and initializeForPath wraps the same resolution in an RxJava Single that emits an
 * Event or an error. Both public entries store the Context in the field that the private helpers
 * read, so one of them must run before those helpers.
 */
package ru.obravo.editor.utills;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.miderel.base.L;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import ru.obravo.editor.core.Event;

public class PicStartupSetupHandler {

    public static final String RESTORING = "restoring";
    private Context context;

    /**
     * Calls checkPath without acquiring, so the first two strategies return the original file
     * path. Any failure yields null rather than an exception.
     */
    public String takePathFrom(Intent intent, final Context context) {
		this.context = context;
		try {

			String res = checkPath(intent, false);
			if (!new File(res).exists())
				throw new Exception("checkPath2: file not found at " + res
						+ "\t" + intent.getAction());
			return res;

		} catch (Exception e) {
		    return null;
		}

	}


	public Single<Event> initializeForPath(final Context context, final Bundle savedInstanceState, final Intent intent) {
		this.context = context;
		return Single.create(new SingleOnSubscribe<Event>() {
			@Override
			public void subscribe(SingleEmitter<Event> emitter) {

				// Resolution runs only on a fresh start, with no saved state and no RESTORING
				// extra. Otherwise an Event with an empty path is emitted at once.
				if (savedInstanceState == null
						&& intent.getStringExtra(RESTORING) == null) {
					try {

						String res = checkPath(intent, true);
						if (!new File(res).exists())
							throw new Exception("checkPath2: file not found at "
									+ res + "\t" + intent.getAction());
						emitter.onSuccess(new Event(12838221, res, 6));

					} catch (Exception e) {
                        // The message is the literal text "R.string.wrongpath", not a resolved
                        // resource string.
                        emitter.onError(new Throwable("R.string.wrongpath"));
					}
				}
				else {
					emitter.onSuccess(new Event(12838221, "", 6));
				}
			}
		});
	}


	/**
	 * Tries grabPath, then grabPathOldMethod with parseUriOld, then readStreamDirect. Each later
	 * stage runs only when the previous one throws, including a NullPointerException from new
	 * File(null) when a stage yields no path.
	 */
	private String checkPath(Intent intent, boolean needAcquare)
			throws Exception {

		String res = null;
		File img = null;
		try {

			res = grabPath(intent);
			img = new File(res);
			if (!img.exists()) {
				throw new Exception("checkPath0: file not found at " + res
						+ "\t" + intent.getAction());
			}
		} catch (Exception e) {

			L.e("trying old");
			String resold = null;
			try {

				resold = grabPathOldMethod(intent);
				Uri uri;
				if (resold != null && (uri = Uri.parse(resold)) != null) {

					res = parseUriOld(uri.toString());

					img = new File(res);
					if (!img.exists()) {
						throw new Exception("checkPath1: file not found at "
								+ res + "\t" + intent.getAction());
					}
				}

				else
					throw new Exception("Bad intent uri ");
			} catch (Exception ee) {

				L.e("trying stream");

				// The stream stage already writes its result through acquareImage, so it returns
				// directly and skips the needAcquare step below.
				String resstream = readStreamDirect(intent);

				if (!new File(resstream).exists()) {
					throw new Exception("checkPath2: file not found at "
							+ resstream + "\t" + intent.getAction());
				}

				return resstream;
			}
		}

		// Only paths found by the first two stages are copied here. With needAcquare false, the
		// original file path is returned unchanged.
		if (needAcquare)
			res = acquareImage(img.getName(), img, null);
		if (!new File(res).exists()) {
			throw new Exception("checkPath2: file not found at " + res + "\t"
					+ intent.getAction());
		}
		return res;
	}

	private String grabPath(Intent data) throws Exception {

		L.i(data.getAction());

		String res = null;

		// An intent with no action throws here, which sends checkPath on to its fallback.
		if (data.getAction().equals(Intent.ACTION_SEND)) {

			Uri uri = (Uri) (data
					.getParcelableExtra(Intent.EXTRA_STREAM));
			res = getRealPathFromMediaURI(uri);
		} else if (data.getAction().equals(Intent.ACTION_EDIT)
				|| data.getAction().equals(Intent.ACTION_VIEW)) {
			try {
				res = getRealPathFromMediaURI(data.getData());
				if (!new File(res).exists())
					throw new Exception(",,");
			} catch (Exception e) {
				res = Uri.parse(data.getData().toString()).getPath();
			}
		} else if (data.getAction().equals(
				PicStartupHandler.EDIT_PICTURE)) {
			Uri uri = (Uri) data
					.getParcelableExtra(PicStartupHandler.IMG_URI);

			res = uri.getPath();
		}
		return res;
	}

	/**
	 * For ACTION_SEND with a content URI, converts it to a file URI through the DATA column. Other
	 * URIs come back as strings, and unmatched actions or missing extras return null.
	 */
	private String grabPathOldMethod(Intent intent) throws Exception {

		if (intent.getAction().equals(Intent.ACTION_VIEW)) {

			if (intent.getData() != null)
				return intent.getData().toString();

		} else if (intent.getAction().equals(Intent.ACTION_SEND)) {
			Bundle extras = intent.getExtras();
			if (extras.containsKey(Intent.EXTRA_STREAM)) {

				Object extra = extras.get(Intent.EXTRA_STREAM);
				if (extra instanceof Uri) {
					Uri uri = (Uri) extra;

					if (uri != null && uri.getScheme() != null
							&& uri.getScheme().startsWith("content")) {

						String path = getRealPathFromURIOld(context, uri);
						uri = Uri.fromFile(new File(path));
						return uri.toString();
					}

					else {
						return uri.toString();
					}
				}
			}
		}
		return null;
	}

	private String getRealPathFromURIOld(Context ctx, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = ctx.getContentResolver().query(contentUri, proj,
					null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String res = cursor.getString(column_index);
			return res;
		} catch (Exception e) {
			// If the query or the column lookup fails, the URI's own path is used instead.
			return contentUri.getPath();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	private String parseUriOld(String uri) throws Exception {

		Uri imageUri = Uri.parse(uri);
		// Non-content schemes, such as the file URIs built by grabPathOldMethod, skip the query
		// and reach the final return null.
		if ("content".equals(imageUri.getScheme())) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = context.getContentResolver().query(imageUri,
					filePathColumn, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				try {
					cursor.moveToFirst();
					int columnIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					return new File(cursor.getString(columnIndex)).getAbsolutePath();
				} finally {
					cursor.close();
				}
			}
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	private String getRealPathFromMediaURI(Uri contentUri) throws Exception {
		Cursor cursor = context.getContentResolver().query(contentUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String cursor_string = null;
		int column_index;
		// A path is read only when the cursor exists, has a first row and exposes the DATA column.
		if (cursor != null && cursor.moveToFirst() && (column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)) >= 0) {
			cursor_string = cursor.getString(column_index);
		}
		if (cursor != null)
			cursor.close();
		// Throwing rather than returning null lets grabPath and checkPath fall through to their
		// next strategy.
		if(cursor_string==null)
			throw new NullPointerException("getRealPathFromMediaURI fail");
		return cursor_string;
	}


	/**
	 * Reads the source's width and height, picks a sample size, clears the tmp directory and
	 * writes a downsampled JPEG named after the source. Returns that JPEG's absolute path. Exactly
	 * one of imageFile or imageUri is expected.
	 */
	public String acquareImage(String name, File imageFile, Uri imageUri) throws Exception {

		int inSampleSize;

		BitmapFactory.Options options = new BitmapFactory.Options();

		if (imageFile!=null) {

			BitmapFactory.decodeFile(imageFile.getPath(), options);
		} else {
			InputStream inputStream = context.getContentResolver().openInputStream(
					imageUri);
			BitmapFactory.decodeStream(inputStream, null, options);
			try {
				inputStream.close();
			} catch (Exception e) {
			}
		}


		int picSizeX = options.outWidth;
		int picSizeY = options.outHeight;

		 int ttt;

		L.i("unknown GL texture size");

		int xxx = (int) Runtime.getRuntime().maxMemory() / (1024 * 1024);

		if (xxx > 100) {

			ttt = 3048;
		} else {

			ttt = 2048;
		}

		// Both branches set at least 2048, so this cap always sets the target edge to 1024.
		if (ttt >= 1024)
			ttt = 1024;

		// The sample size is the longer edge divided by 1024, truncated, with a minimum of 1.
		// Example: 4000x3000 gives 3.9, so 3, and 800x600 gives 1.
		inSampleSize = (int) Math.max((double) Math.max(picSizeY, picSizeX) / (double) ttt, 1);

		final File tmpfile =new File(context.getFilesDir(),"tmp");
		tmpfile.mkdirs();

		// Strips the directory and the last extension, so "/x/photo.png" becomes "photo". A name
		// starting with a dot keeps its dot.
		name = new File(name).getName();
		if(name.lastIndexOf(".")>0)
		name = name.substring(0, name.lastIndexOf("."));
		final File tmpname = new File(tmpfile, name + ".jpg");

		// When the source already is the tmp copy, it is returned before the cleanup below can
		// delete it.
		if(tmpname.equals(imageFile))
			return imageFile.getAbsolutePath();


		// Every file in tmp is deleted, so only the newest acquired image remains there.
		for(final File Ftmpfile :tmpfile.listFiles())
			Ftmpfile.delete();

		name = new File(tmpfile, name + ".jpg").getAbsolutePath();

		inSampleSize = inSampleSize >= 1 ? inSampleSize : 1;

		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inSampleSize = inSampleSize;
		bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		L.i("MAX_TEXTURE_SIZE" + ttt + "\t" + xxx + "\tgl2048");

		resampleImg(bmpFactoryOptions, imageFile, imageUri, new File(name));
		return name;

	}

	/**
	 * Decodes the source with the given sample size and writes it as JPEG at quality 90. If
	 * compressing throws, the partial file is deleted and the exception is rethrown.
	 */
	private void resampleImg(BitmapFactory.Options bmpFactoryOptions,File imageFile, Uri imageUri, File file) throws Exception {
		Bitmap newImage;

		if (imageFile!=null) {
			newImage = BitmapFactory.decodeFile(imageFile.getPath(),
					bmpFactoryOptions);
		} else {
			InputStream inputStream = context.getContentResolver()
					.openInputStream(imageUri);
			newImage = BitmapFactory.decodeStream(inputStream, null,
					bmpFactoryOptions);
			try {
				inputStream.close();
			} catch (Exception e) {
			}

		}

		FileOutputStream fos = new FileOutputStream(file);

		try {
			newImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (Exception e) {
			file.delete();
			throw e;
		} finally {
			fos.close();
		}
		newImage.recycle();

	}

	private String readStreamDirect(Intent intent) throws Exception {

		Uri uri = null;

		if (intent.getAction().equals(Intent.ACTION_SEND)) {

			uri = (Uri) (intent
					.getParcelableExtra(Intent.EXTRA_STREAM));

		} else if (intent.getAction().equals(Intent.ACTION_EDIT)
				|| intent.getAction().equals(Intent.ACTION_VIEW)) {

			uri = intent.getData();
		}

		if (uri == null)
			return null;

		Cursor cursor = null;
		// Used when the provider gives no display name. acquareImage then turns it into "_.jpg"
		// inside tmp.
		String displayName = "_.jpg";

		try {

			cursor = context.getContentResolver().query(uri, null, null, null,
					null);

			if (cursor != null && cursor.moveToFirst()) {
				int colu = cursor
						.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);

				displayName = cursor.getString(colu);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// This stage always copies the image into tmp, whatever needAcquare the caller passed.
		return acquareImage(displayName, null, uri);
	}
}
