/*
 * Save-and-share screen for a picture whose path comes in the intent extra "CUR_PIC_PATH". If the
 * file already exists its thumbnail is loaded with Glide; otherwise the screen subscribes to
 * EffectStateHolder.savedPictures and waits, on the main thread, for the first event matching the
 * path. Share buttons send the file through a FileProvider URI to a chosen app or any matching
 * app, after checking that the target is installed and enabled. A 1500 ms timer binds the home
 * button; onStop disposes both subscriptions, and onRestart repeats the file-or-wait check.
 */
package ru.obravo.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.ui.handlers.DismissDialogListener;
import app.ui.handlers.ExitClickListener;
import app.ui.handlers.HomeButtonBinder;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;

import app.ui.PolicyActivity;

import callbacks.PathFilter;
import callbacks.SavedPictureConsumer;

import com.bumptech.glide.load.DecodeFormat;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;

import com.bumptech.glide.request.RequestOptions;

import ru.obravo.R;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import app.editor.EffectStateHolder;

import io.reactivex.rxjava3.subjects.Subject;

public abstract class SaveActivity extends BaseSaveActivity {
    public static final int NO_FLAGS = 0;
    // The home button is bound after this delay, as in the older save screen.
    static final long HOME_DELAY_MS = 1500;
    /**
     * Path of the picture to share, read from the launching intent in onCreate.
     */
    public String picPath = null;
    public File savedFile;
    /**
     * Pending wait for the saved picture; stays set but disposed after onStop.
     */
    public ConsumerSingleObserver loadDisposable;
    public CallbackCompletableObserver saveDisposable;
    public ImageView thumbnailView;
    public TextView captionView;

    /**
     * Keeps showThumbnail from reloading the image on later restarts.
     */
    public boolean thumbnailLoaded = false;

    public final void prepareSourcePicture() {
        String picPath = this.picPath;
        // Skips subscribing again while an earlier wait is still active; a disposed one allows a
        // new subscription.
        if (loadDisposable != null && !loadDisposable.isDisposed()) return;
        //Wait for the saved picture with this path and show it on the main thread
        Subject savedPictures = EffectStateHolder.savedPictures;
        PathFilter pathFilter = new PathFilter(2, picPath);
        Observable filtered = savedPictures.filter(pathFilter);
        // Takes only the first matching event; if the subject ends without one, the error goes to
        // Functions.ON_ERROR_MISSING.
        Single first = filtered.firstOrError();
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Single single = first.observeOn(mainThread);
        SavedPictureConsumer onSaved = new SavedPictureConsumer(this);
        Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSaved, onError);
        single.subscribe(observer);
        // Kept so that onStop can dispose the wait.
        loadDisposable = observer;
    }

    public final void showThumbnail(File savedFile) {
        if (thumbnailLoaded) {
            return;
        }
        //Thumbnail
        RequestOptions rOpt = new RequestOptions()
                .fitCenter()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .skipMemoryCache(true);
        // Memory cache is skipped, so the image is decoded from the file each time.
        RequestBuilder<Drawable> request = Glide.with(this).asDrawable().load(savedFile).apply(rOpt);
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.crossFade(300);
        request.transition(transitionOptions).into(thumbnailView);
        thumbnailLoaded = true;
    }

    public final void shareViaPackage(String packageName, String appTitle) {
        File savedFile = this.savedFile;
        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "ru.obravo.fileprovider", savedFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, ""+ captionView.getText())
                .putExtra(Intent.EXTRA_SUBJECT, ""+ captionView.getText())
                .putExtra(Intent.EXTRA_STREAM, uri)
                .setType("image/jpeg");
        // Lets the receiving app read the content URI; without it the target cannot open the
        // stream.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //For exact package
        if (packageName != null) {
            shareIntent.setPackage(packageName);
        }
        //Check is it available and show error if we havent it
        boolean appAvailable = false;
        if (packageName == null) {
            //If app could process
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                appAvailable = true;
            }
        } else {
            //If exact package installed and dont disabled
            try {
                PackageManager pm = getPackageManager();
                // Throws NameNotFoundException when the package is not installed; an installed but
                // disabled app gets the "disabled" dialog.
                if (pm.getApplicationInfo(packageName, 0).enabled) {
                    appAvailable = true;
                } else {
                    showErrorDialog(getString(R.string.app_diabled) + appTitle);
                }
            } catch(PackageManager.NameNotFoundException e){
                showErrorDialog(getString(R.string.app_not_found_publish) + " " + appTitle);
            }
        }
        if (appAvailable) startActivity(shareIntent);
    }

    //Show alert dialog
    public final void showErrorDialog(String errorMsg) {
        // Single OK button that dismisses; the title bar is removed before showing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMsg);
        builder.setPositiveButton(R.string.ok, new DismissDialogListener());
        final Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        thumbnailView = findViewById(R.id.thumbnail);
        captionView = findViewById(R.id.caption);

        picPath = getIntent().getStringExtra("CUR_PIC_PATH");
        savedFile = new File(picPath);

        // If the picture is still being written, wait for it; otherwise show it at once.
        if (!savedFile.exists()) {
            prepareSourcePicture();
        } else {
            showThumbnail(savedFile);
        }

        TimeUnit unit = TimeUnit.MILLISECONDS;
        Scheduler computation = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(computation, "scheduler is null");
        // Completes after HOME_DELAY_MS on the computation scheduler, then runs HomeButtonBinder
        // on the main thread.
        Completable timer = Completable.timer(HOME_DELAY_MS, unit, computation);
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Completable completable = timer.observeOn(mainThread);
        HomeButtonBinder binder = new HomeButtonBinder(this);
        CallbackCompletableObserver observer = new CallbackCompletableObserver(Functions.ON_ERROR_MISSING, binder);
        completable.subscribe(observer);
        saveDisposable = observer;
        // The exit view gets its listener right away, unlike home, which waits for the timer.
        findViewById(R.id.exit).setOnClickListener(new ExitClickListener(0, this));
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        // Repeats the onCreate check; the home timer is not restarted here.
        if (!savedFile.exists()) {
            prepareSourcePicture();
        } else {
            showThumbnail(savedFile);
        }
    }

    public void onShare2AppClicked(View view) {
        // Until the file exists, every share button only shows a toast.
        if (!savedFile.exists()) {
            Toast.makeText(this, R.string.preparing_picture, Toast.LENGTH_LONG).show();
            return;
        }
        // Tags with no matching case do nothing.
        switch (view.getTag().toString()) {
            case "instagram":
                shareViaPackage("com.instagram.android", "Instagram");
                break;
            case "whatsapp":
                shareViaPackage("com.whatsapp", "Whatsapp");
                break;
            case "twitter":
                shareViaPackage("com.twitter.android", "Twitter");
                break;
            case "facebook":
                shareViaPackage("com.facebook.katana", "Facebook");
                break;
            case "gallery":
                shareToGallery();
                break;
            case "other":
                // A null package lets any app that handles image/jpeg take the share.
                shareViaPackage(null, "");
                break;
        }

    }

    public void onHomeClicked(View view) {
    }

    public void shareToGallery() {

    }

    @Override
    public void onStop() {
        // DisposableHelper.dispose is called on an observer that is itself a disposable reference
        // holder.
        if (loadDisposable != null) {
            DisposableHelper.dispose(loadDisposable);
        }

        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
        // The timer is cancelled, so stopping within 1500 ms means HomeButtonBinder never runs in
        // this session.
        saveDisposable = null;

        // On stop, the home view's listener becomes onHomeClicked, which does nothing.
        findViewById(R.id.home).setOnClickListener(this::onHomeClicked);
        super.onStop();
    }
}
