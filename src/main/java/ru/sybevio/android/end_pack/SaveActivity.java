/*
 * Screen that lets the user name an edited image and then save it to the device or share it.
 * onCreate fills the name field from the "extra_file_name" extra, schedules a preview, and lists
 * every ShareTarget in a ListView. A row click logs an analytics event and then acts on the chosen
 * target. The LIBRARY row copies the image at the intent's data path into a folder under the
 * public Pictures directory on an AsyncTask, then reports on the main thread. The VK row starts a
 * screen for a result; its token drives AlbumLoader, then showAlbumPicker, then PhotoUploader,
 * with the token and imagePath fields carrying state between those steps.
 */
package ru.sybevio.android.end_pack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.obravo.R;
import ru.sybevio.android.end_pack.upload.AlbumLoader;
import ru.sybevio.android.end_pack.upload.PhotoUploader;
import ru.sybevio.android.packA.StartUpActivity;
import ru.sybevio.core.rApp;

public class SaveActivity extends AppCompatActivity implements
        PhotoUploader.UploadCallback,
        AlbumLoader.AlbumCallback {

    /**
     * One entry per row of the share list, in declaration order, since onCreate builds the adapter
     * and the click lookup from the same values() list; adding or reordering constants changes
     * which row triggers which case.
     */
    public enum ShareTarget {
        LIBRARY(R.drawable.gallery_, R.string.phone_library_name), VK(R.drawable.vk, R.string.phone_vkontake_name), TWITTER(
                R.drawable.twitter, R.string.phone_twitter_name), WHATSAPP(R.drawable.whatsapp,
                R.string.phone_whatsapp_name), FACEBOOK(R.drawable.facebook, R.string.phone_facebook_name), INSTAGRAM(
                R.drawable.instagram, R.string.phone_instagram_name), OTHER(R.drawable.other, R.string.phone_other_name);
        /**
         * These defaults are always overwritten, because the only constructor assigns both fields.
         */
        int iconRes = R.drawable.vk;
        int labelRes = R.string.app_name;

        ShareTarget(int iconRes, int labelRes) {
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }
    }

    /**
     * Access token from the result of request code 1; it is null until onActivityResult runs and
     * is read when an album is picked.
     */
    private String token;
    private EditText nameInput;
    /**
     * Path of the image to upload; like token, it is set only in onActivityResult before
     * AlbumLoader starts.
     */
    private String imagePath;

    /**
     * Analytics tracker taken from the application in onCreate; the list click handler uses it, so
     * it must be set before any row is clicked.
     */
    private Tracker tracker;


    static void enableView(View view) {
        view.setEnabled(true);
    }

    /**
     * An empty URI gives a short toast with just the saved text; otherwise the path follows a
     * colon in a long toast, for example "…: /storage/…/Pictures/…". Either way RESULT_OK is set
     * for whoever started this screen.
     */
    private void showSavedToast(String URI) {
        Toast toast = Toast.makeText(this,
                URI.isEmpty() ? getResources().getString(R.string.saved)
                        : getResources().getString(R.string.saved) + ": " + URI, URI.isEmpty() ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
        setResult(RESULT_OK);
    }

    // Shows the image passed in the intent data without caching it on disk.
    void loadPreview(ImageView view) {
        // Reads the file straight from the data Uri's path, so it expects a Uri whose path is a
        // readable local file.
        File file = new File(getIntent().getData().getPath());
        Glide.with(this).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
    }

    /**
     * Called through the focus listener set at the end of onCreate; the keyboard is hidden only
     * when focus leaves the name field.
     */
    void onNameFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            hideKeyboard();
        }
    }

    final void hideKeyboard() {
        // A no-op before onCreate has bound nameInput, since the window token comes from that
        // view.
        if (nameInput != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Clears the history and restarts from the start screen in a fresh task.
    void goHome() {
        // The "history" preferences are wiped before leaving, so the restarted start screen finds
        // none of the earlier entries.
        getSharedPreferences("history", MODE_PRIVATE).edit().clear().apply();
        Intent intent = new Intent(this, StartUpActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the current task, so Back from the
        // start screen does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public final void showAlbumPicker(final Map<String, AlbumLoader.Album> albums) {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(SaveActivity.this);
        // The array is sized to the key count, so toArray fills it in place in the map's iteration
        // order; dialog index which then maps back to a key. With keys "A" and "B", tapping the
        // second item gives names[1] = "B" and that album.
        final String[] names = new String[albums.keySet().size()];
        builder2.setItems(albums.keySet().toArray(names), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialog, final int which) {
                AlbumLoader.Album selectedAlbum = albums.get(names[which]);
                // Uses the token and imagePath stored in onActivityResult and the current text of
                // the name field, unchanged by the character replacement the LIBRARY row applies.
                // This activity is passed as the UploadCallback.
                PhotoUploader uploader = new PhotoUploader(token, selectedAlbum.id, imagePath, nameInput.getText().toString(), SaveActivity.this);
                uploader.executeAsync();
            }

        });
        builder2.show();
    }

    @Override
    public final void onUploadFinished() {
        // An empty string selects the short toast without a path.
        showSavedToast("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one the VK row passes to startActivityForResult; other codes and
        // cancelled results are ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String receivedToken = data.getStringExtra("token");
            String receivedUserID = data.getStringExtra("user_id");

            Intent i = getIntent();
            // Stored in fields so showAlbumPicker, which runs later from the loader's callback,
            // can build the uploader.
            imagePath = i.getData().getPath();
            token = receivedToken;

            AlbumLoader loader = new AlbumLoader(receivedToken, this);
            // Album loading continues asynchronously; the picker dialog appears only when the
            // loader reports back.
            loader.executeAsync();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_save);

        final rApp application = rApp.get(getApplication());
        tracker = application.getTracker();

        // The home button gets its listener at once but starts disabled; a one-shot timer
        // subscribes a ViewEnabler holding the button, 1500 ms later on the main thread.
        findViewById(R.id.home_button).setOnClickListener(ClickListenerFactory.create(SaveActivity.this));
        final View homeButton = findViewById(R.id.home_button);
        homeButton.setEnabled(false);
        Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ViewEnabler(homeButton), MainThreadScheduler.create());
        final ImageView preview = (ImageView) findViewById(R.id.phone_save_image);

        findViewById(R.id.phone_back_arrow).setOnClickListener(BackClickListener.create(this));
        // Used only to ask the package manager which apps accept an image share; the social rows
        // scan that list for their package.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Stays empty when no file name extra arrives, so the cursor placement at the end of
        // onCreate then uses length 0.
        String containsPath = "";
        nameInput = (EditText) findViewById(R.id.name_text);
        shareIntent.setType("image/*");
        String fromFile = getIntent().getStringExtra("extra_file_name");
        if (fromFile != null && !fromFile.isEmpty()) {
            // The preview is loaded only when a file name was supplied, after a 500 ms one-shot
            // timer on the main thread.
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new PreviewLoader(SaveActivity.this, preview), ErrorLogger.create());
            // Strips the extension, then keeps only the part after the last slash: "dir/photo.png"
            // gives "dir/photo" and then "photo".
            containsPath = fromFile.substring(0, fromFile.lastIndexOf("."));
            String extracted = containsPath.substring(containsPath.lastIndexOf("/") + 1);
            // If the text ends in a slash, the part after it is empty, so the slash-containing
            // stem is kept rather than an empty name.
            if (!extracted.isEmpty())
                containsPath = extracted;
            nameInput.setText(containsPath);
        }
        // The same list backs the adapter and the click lookup, so position i in both refers to
        // the same ShareTarget.
        final List targets = Arrays.asList(SaveActivity.ShareTarget.values());

        ArrayAdapter<SaveActivity.ShareTarget> adapter = new ArrayAdapter<SaveActivity.ShareTarget>(this, R.layout.listview_item_basic, targets) {
            @Override
            public final View getView(int i, View view, ViewGroup viewgroup) {
                // Rows are reused: a fresh view is inflated only when the list has none to
                // recycle, and its RowHolder is kept in the view's tag to skip repeated
                // findViewById calls.
                RowHolder holder = null;
                if (view == null) {
                    view = View.inflate(viewgroup.getContext(), R.layout.listview_item_basic, null);
                    holder = new RowHolder((TextView) view.findViewById(R.id.filter_name), (ImageView) view
                            .findViewById(R.id.filter_icon));
                    view.setTag(holder);
                } else {
                    holder = (RowHolder) view.getTag();
                }
                // Both icon and label are set on every call, because a recycled view still shows
                // the values of its previous row.
                final SaveActivity.ShareTarget t = getItem(i);
                holder.iconView.setImageResource(t.iconRes);
                holder.labelView.setText(t.labelRes);
                return view;
            }

            final class RowHolder {
                public final TextView labelView;
                public final ImageView iconView;

                public RowHolder(TextView labelView, ImageView iconView) {
                    this.labelView = labelView;
                    this.iconView = iconView;
                }
            }

        };
        ListView listView = (ListView) findViewById(R.id.phone_save_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(final AdapterView<?> adapterview, final View view, final int i, final long l) {
                // Every row click hides the keyboard and sends the same analytics event before the
                // target is handled.
                hideKeyboard();
                tracker.send(new HitBuilders.EventBuilder().setCategory("Brightfield").setAction("foto_save").build());
                // Rows are matched by enum constant; each handled case returns, and the default
                // case returns without doing anything.
                switch ((SaveActivity.ShareTarget) targets.get(i)) {
                    default:
                        return;
                    case VK:
                        Intent vkIntent = new Intent(
                                "android.intent.action.BROWSECOSNETACTIVITY");
                        vkIntent.putExtra("socialnetwork", 1);
                        // No screen of this program answers the action, so the row does nothing then.
                        if (vkIntent.resolveActivity(getPackageManager()) != null)
                            startActivityForResult(vkIntent, 1);
                        return;
                    case OTHER:
                        // The image Uri from this activity's intent is handed to whatever app the
                        // user picks; if none accepts an image send, nothing happens.
                        Intent intentfoto = new Intent(Intent.ACTION_SEND);
                        intentfoto.setType("image/*");
                        intentfoto.putExtra(Intent.EXTRA_STREAM, getIntent().getData());
                        if (intentfoto.resolveActivity(getPackageManager()) != null) {
                            startActivity(intentfoto);
                        }
                        return;
                    case FACEBOOK:
                        final String tur = "com.facebook.katana";
                        ShareTarget t = ShareTarget.FACEBOOK;
                        // Checks whether the package appears among the handlers of a generic image
                        // send; finding it is what counts as installed here.
                        Iterator japi = getPackageManager().queryIntentActivities(shareIntent, 0).iterator();
                        ResolveInfo ri;
                        boolean installed = false;
                        while (japi.hasNext()) {
                            ri = (ResolveInfo) japi.next();
                            if (tur.equals(ri.activityInfo.packageName)) {
                                installed = true;
                                break;
                            }
                        }
                        // When installed, the send goes only to that package, with the intent's
                        // data Uri as the stream; otherwise a dialog offers the store page for the
                        // same package ID.
                        if (installed) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setPackage(tur);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, getIntent().getData());
                            startActivity(shareIntent);
                        } else {
                            String uurl = getString(t.labelRes);
                            AlertDialog.Builder bd = new AlertDialog.Builder(SaveActivity.this);
                            bd.setTitle(getString(R.string.phone_market_dialog_title));
                            bd.setMessage(getString(R.string.phone_market_dialog_prefix));
                            bd.setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                                public final void onClick(final DialogInterface dialoginterface, final int i1) {
                                    // The store link is built from the package name, so installing
                                    // leads to the same app that the check above looked for.
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + tur));
                                    startActivity(marketIntent);
                                }
                            }
                            );
                            bd.setNegativeButton(R.string.cancel_, new DialogInterface.OnClickListener() {
                                public final void onClick(final DialogInterface dialoginterface, final int i1) {
                                    dialoginterface.dismiss();
                                }
                            });
                            bd.show();
                        }
                        return;
                    case TWITTER:
                        final String tur1 = "com.twitter.android";
                        ShareTarget t1 = ShareTarget.TWITTER;
                        // Same check, dispatch and install dialog as the previous case, here for
                        // the package held in tur1.
                        Iterator japi1 = getPackageManager().queryIntentActivities(shareIntent, 0).iterator();
                        ResolveInfo ri1;
                        boolean installed1 = false;
                        while (japi1.hasNext()) {
                            ri1 = (ResolveInfo) japi1.next();
                            if (tur1.equals(ri1.activityInfo.packageName)) {
                                installed1 = true;
                                break;
                            }
                        }
                        if (installed1) {
                            Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
                            shareIntent1.setPackage(tur1);
                            shareIntent1.setType("image/*");
                            shareIntent1.putExtra(Intent.EXTRA_STREAM, getIntent().getData());
                            startActivity(shareIntent1);
                        } else {
                            String uurl1 = getString(t1.labelRes);
                            AlertDialog.Builder bd1 = new AlertDialog.Builder(SaveActivity.this);
                            bd1.setTitle(getString(R.string.phone_market_dialog_title));
                            bd1.setMessage(getString(R.string.phone_market_dialog_prefix));
                            bd1.setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                                public final void onClick(final DialogInterface dialoginterface, final int i1) {
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + tur1));
                                    startActivity(marketIntent);
                                }
                            }
                            );
                            bd1.setNegativeButton(R.string.cancel_, new DialogInterface.OnClickListener() {
                                public final void onClick(final DialogInterface dialoginterface, final int i1) {
                                    dialoginterface.dismiss();
                                }
                            });
                            bd1.show();
                        }
                        return;
                    case WHATSAPP:
                        final String tur3 = "com.whatsapp";
                        ShareTarget t3 = ShareTarget.WHATSAPP;
                        // Same check, dispatch and install dialog, here for the package held in
                        // tur3.
                        Iterator japi3 = getPackageManager().queryIntentActivities(shareIntent, 0).iterator();
                        ResolveInfo ri3;
                        boolean installed3 = false;
                        while (japi3.hasNext()) {
                            ri3 = (ResolveInfo) japi3.next();
                            if (tur3.equals(ri3.activityInfo.packageName)) {
                                installed3 = true;
                                break;
                            }
                        }
                        if (installed3) {
                            Intent shareIntent3 = new Intent(Intent.ACTION_SEND);
                            shareIntent3.setPackage(tur3);
                            shareIntent3.setType("image/*");
                            shareIntent3.putExtra(Intent.EXTRA_STREAM, getIntent().getData());
                            startActivity(shareIntent3);
                        } else {
                            String uurl3 = getString(t3.labelRes);
                            AlertDialog.Builder bd3 = new AlertDialog.Builder(SaveActivity.this);
                            bd3.setTitle(getString(R.string.phone_market_dialog_title));
                            bd3.setMessage(getString(R.string.phone_market_dialog_prefix));
                            bd3.setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                                public final void onClick(final DialogInterface dialoginterface, final int i1) {
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + tur3));
                                    startActivity(marketIntent);
                                }
                            }
                            );
                            bd3.setNegativeButton(R.string.cancel_, new DialogInterface.OnClickListener() {
                                public final void onClick(final DialogInterface dialoginterface, final int i1) {
                                    dialoginterface.dismiss();
                                }
                            });
                            bd3.show();
                        }
                        return;
                    case INSTAGRAM:
                        final String tur2 = "com.instagram.android";
                        ShareTarget t2 = ShareTarget.INSTAGRAM;
                        // Same check, dispatch and install dialog, here for the package held in
                        // tur2.
                        Iterator japi2 = getPackageManager().queryIntentActivities(shareIntent, 0).iterator();
                        ResolveInfo ri2;
                        boolean installed2 = false;
                        while (japi2.hasNext()) {
                            ri2 = (ResolveInfo) japi2.next();
                            if (tur2.equals(ri2.activityInfo.packageName)) {
                                installed2 = true;
                                break;
                            }
                        }
                        if (installed2) {
                            Intent shareIntent2 = new Intent(Intent.ACTION_SEND);
                            shareIntent2.setPackage(tur2);
                            shareIntent2.setType("image/*");
                            shareIntent2.putExtra(Intent.EXTRA_STREAM, getIntent().getData());
                            startActivity(shareIntent2);
                        } else {
                            String uurl2 = getString(t2.labelRes);
                            AlertDialog.Builder bd2 = new AlertDialog.Builder(SaveActivity.this);
                            bd2.setTitle(getString(R.string.phone_market_dialog_title));
                            bd2.setMessage(getString(R.string.phone_market_dialog_prefix));
                            bd2.setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                                public final void onClick(final DialogInterface dialoginterface, final int i1) {
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + tur2));
                                    startActivity(marketIntent);
                                }
                            }
                            );
                            bd2.setNegativeButton(R.string.cancel_, new DialogInterface.OnClickListener() {
                                public final void onClick(final DialogInterface dialoginterface, final int i1) {
                                    dialoginterface.dismiss();
                                }
                            });
                            bd2.show();
                        }
                        return;
                    case LIBRARY:
                        // Each matched character becomes an underscore rather than being removed,
                        // so only an empty field is rejected here. The saved name below is built
                        // from this replaced text.
                        String fileName = nameInput.getText().toString().replaceAll("[./<>,.|:()?;!@#$%^&*()+]", "_");
                        if (fileName.equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SaveActivity.this);
                            builder.setMessage(getString(R.string.phone_save_image_name_empty)).show();
                            return;
                        }
                        // The file name is the replaced field text with ".jpg" appended, whatever
                        // the source format.
                        final String finalName = fileName + ".jpg";
                        // The copy runs on a background thread; doInBackground completes before
                        // onPostExecute runs on the main thread, so the fields written during the
                        // copy are set when they are read.
                        AsyncTask<Void, Void, Void> copyFileTask = new AsyncTask<Void, Void, Void>() {

                            // Set only by the catch below; onPostExecute reads it to choose
                            // between the error toast and the saved toast.
                            boolean failed = false;

                            // fd is the target folder and fd2 the target file inside it; both are
                            // assigned at the start of copyFile.
                            File fd, fd2;

                            private Void copyFile() {
                                fd = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Snapwell");
                                if (!fd.exists()) {
                                    // Creates a single folder level; the Pictures directory itself
                                    // must already exist for this to succeed.
                                    fd.mkdir();
                                }
                                fd2 = new File(fd, finalName);
                                FileHandle ad2 = new FileHandle(fd2);
                                try {
                                    // The source is again the local path of the intent's data Uri,
                                    // the same file the preview shows.
                                    File fd4 = new File(getIntent().getData().getPath());
                                    FileHandle ad = new FileHandle(fd4);
                                    FileHandle src = ad, dest = ad2;
                                    boolean srcIsDir = src.isDirectory();
                                    if (!srcIsDir) {
                                        // For a plain file, a directory already existing at the
                                        // target name makes the copy land inside it under the
                                        // source's own name.
                                        if (dest.isDirectory()) dest = dest.child(src.name());

                                    } else {
                                        // A source directory needs a directory at the target; an
                                        // existing plain file or a failed mkdirs throws, which the
                                        // catch turns into failed = true.
                                        if (dest.exists()) {
                                            if (!dest.isDirectory())
                                                throw new GdxRuntimeException("Destination exists but is not a directory: " + dest);
                                        } else {
                                            dest.mkdirs();
                                            if (!dest.isDirectory())
                                                throw new GdxRuntimeException("Destination directory cannot be created: " + dest);
                                        }

                                    }
                                    // FileHandle's copyFile and copyDirectory are private; copyTo
                                    // reaches them (a directory's children go into dest).
                                    if (!srcIsDir) {
                                        src.copyTo(dest);
                                    } else {
                                        for (FileHandle child : src.list()) child.copyTo(dest);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    failed = true;
                                }
                                // The task has no result value; success or failure travels only
                                // through the failed field.
                                return null;
                            }

                            @Override
                            protected final Void doInBackground(Void... voids) {

                                return copyFile();
                            }

                            @Override
                            protected final void onPostExecute(final Void result) {
                                super.onPostExecute(result);
                                if (failed) {
                                    Toast.makeText(SaveActivity.this, R.string.smthng_went_wrong, Toast.LENGTH_SHORT).show();
                                } else {

                                    try {
                                        // Asks the platform media scanner to index the new file so
                                        // it can show up in gallery apps; a scan failure is only
                                        // printed and the saved toast still appears.
                                        MediaScannerConnection.scanFile(SaveActivity.this, new String[]{fd2.toString()},
                                                null, ScanCompletedListener.create());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The toast shows the folder path, not the file path, and
                                    // showSavedToast also sets RESULT_OK.
                                    showSavedToast(fd.getAbsolutePath());
                                }
                            }
                        };
                        copyFileTask.execute();
                }

            }

        }

        );
        listView.setAdapter(adapter);
        // Puts the cursor after the prefilled name so typing extends it.
        nameInput.setSelection(containsPath.length());
        nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(final TextView textview, final int i, final KeyEvent keyevent) {
                boolean flag = false;
                // Action IDs 3 or 6 with a real key event and no Shift return true, consuming the
                // action and leaving the keyboard up; every other action, including a null event,
                // hides the keyboard and returns false.
                if ((i == 3 || i == 6) && keyevent != null && !keyevent.isShiftPressed()) {
                    flag = true;
                } else {
                    hideKeyboard();
                }
                return flag;
            }
        });
        nameInput.setOnFocusChangeListener(FocusListener.create(this));
        // Full-screen is requested on the window here; onResume adds the immersive system UI
        // flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action bar is hidden each time the screen comes to the foreground, not only once at
        // creation.
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }

        // Re-applied on every resume, so after returning from a share app, the store or a dialog,
        // the layout again extends under hidden system bars in sticky immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
}
