/*
 * Start screen where the user picks a photo from the camera or the gallery, optionally with an
 * effect chosen first from a two-column grid. Tapping a grid item loads its preview with Glide,
 * and only when that succeeds does it store requestedEffectKey and requestedEffectUrl; a locked
 * premium item starts a purchase instead. The camera and gallery paths check permissions first,
 * then go through launchWithEffect, which attaches the stored key once and clears it. A camera
 * result is media-scanned and handed to the editor intent. The selection and the camera file path
 * are saved in onSaveInstanceState and read back in onCreate, which can also offer to restore an
 * unfinished session or schedule a promo popup.
 */
package ru.sybevio.android.packA;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.obravo.R;
import ru.obravo.social.other.SplashScreen;
import ru.sybevio.android.billing.BillingHelper;
import ru.sybevio.android.billing.iab.exceptions.BillingException;
import ru.sybevio.core.data.api.model.effects.EffectItem;
import ru.sybevio.core.rApp;

public class StartUpActivity extends AppCompatActivity {

    /**
     * Request code for the image capture, checked in onActivityResult; it differs from the
     * permission codes 51 and 52.
     */
    private final int requestCode = 117;

    Tracker tracker;
    /**
     * Target of the camera output; it is saved as "camPath2Save" so the path survives the activity
     * being recreated while the camera app is in front.
     */
    private File cameraFile;

    /**
     * Non-null means an effect is selected and its preview is shown; cleared by launchWithEffect,
     * by tapping the preview, or when a premium item is locked.
     */
    String requestedEffectKey = null;
    private String requestedEffectUrl = null;
    RecyclerView effectsRecycler;
    ImageView previewImage;
    View previewContainer;
    private ArrayList<EffectItem> effects;
    private BillingHelper billingHelper;
    /**
     * Camera and gallery both request storage with code 52; this flag tells the grant callback
     * which of the two to retry. openCamera sets it and openGallery clears it.
     */
    private boolean pendingCamera = false;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Billing sees every result first; its exceptions are only logged, so the camera branch
        // below still runs. The helper is null when onCreate took the splash path.
        if (billingHelper != null) {
            try {
                billingHelper.handleActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        // A cancelled capture or a file the camera never wrote falls through to super.
        if (requestCode == this.requestCode && resultCode == RESULT_OK
                && this.cameraFile != null && this.cameraFile.exists()) {
            try {
                File file = this.cameraFile;
                // Broadcasts a scan request so the new picture becomes visible to media apps; a
                // failure is logged and the editor is opened anyway.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(file));
                this.sendBroadcast(mediaScanIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            // The editor is prepared before its intent is started, in the same order the restore
            // dialog uses.
            rApp.prepareEditor(this.getApplication());
            // The extra's key is the action string itself, and its value is the URI of the
            // captured file.
            Intent i = new Intent("android.intent.action.AVATANFILTERSVIEWACTIVITY");
            i.putExtra("android.intent.action.AVATANFILTERSVIEWACTIVITY", Uri.fromFile(cameraFile));
            launchWithEffect(i);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (rApp.promoEnabled) {
            setContentView(R.layout.activity_features_showcase_jacobs);
        } else {
            setContentView(R.layout.activity_features_showcase);
        }
        this.tracker = rApp.get(getApplication()).getTracker();

        // On this path the activity finishes right after starting the splash screen, and none of
        // the fields below are initialised.
        if(rApp.needsSplash){
            startActivity(new Intent(StartUpActivity.this, SplashScreen.class));
            finish();
        }
        else {
            // Keys must match those written in onSaveInstanceState.
            if (savedInstanceState != null) {
                requestedEffectKey = savedInstanceState.getString("requestedEffectKey");
                requestedEffectUrl = savedInstanceState.getString("requestedEffectUrl");
                final String camPath2Save = savedInstanceState.getString("camPath2Save");
                if (camPath2Save != null) cameraFile = new File(camPath2Save);
            }

            this.billingHelper = new BillingHelper(this);
            this.previewImage = (ImageView) findViewById(R.id.fs_prev_img);
            this.previewContainer = findViewById(R.id.fs_prevImg_container);
            previewContainer.setOnClickListener(v -> {
                v.setVisibility(View.INVISIBLE);
                requestedEffectKey = null;
            });

            findViewById(R.id.fs_camBtn).setOnClickListener(v -> openCamera());
            findViewById(R.id.fs_galleryBtn).setOnClickListener(v -> openGallery());

            // A missing catalog or a null startupEffects both give an empty grid. Otherwise the
            // adapter reads the catalog's own list, which is not copied.
            if (rApp.catalog == null) {
                this.effects = new ArrayList<>();
            } else {
                this.effects = rApp.catalog.startupEffects;
                if (this.effects == null) {
                    this.effects = new ArrayList<>();
                }
            }
            effectsRecycler = (RecyclerView) findViewById(R.id.fs_rv1);
            effectsRecycler.setAdapter(new EffectAdapter(this));
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // The manager is set up before it is attached to the recycler.
            layoutManager.invalidateSpanAssignments();
            effectsRecycler.setLayoutManager(layoutManager);

            // Set when the restore dialog is shown, so the promo popup below is not scheduled on
            // top of it.
            boolean restoring = false;
            //переход к последней сессии, если её не удалось сохранить
            final SharedPreferences prefs = this.getSharedPreferences("history", MODE_PRIVATE);
            String path = prefs.getString("path", null);
            if (path != null) {
                restoring = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle(R.string.session_closed_incorrect);
                builder.setMessage(R.string.restore);
                // Yes opens the editor with the "restoring" extra and keeps the history prefs. No
                // clears every key in them, so the dialog will not appear on the next start.
                builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                    setResult(RESULT_OK);
                    rApp.prepareEditor(getApplication());
                    Intent intent = new Intent("android.intent.action.AVATANFILTERSVIEWACTIVITY");
                    intent.putExtra("restoring", "restoring");
                    startActivity(intent);
                });
                builder.setNegativeButton(R.string.no, (dialog, which) -> {
                    setResult(RESULT_CANCELED);
                    prefs.edit().clear().apply();
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            // Only a selection that survived recreation is shown; its image is reloaded from the
            // saved URL.
            this.previewContainer.setVisibility(requestedEffectKey == null ? View.GONE : View.VISIBLE);
            if (requestedEffectKey != null) {
                Glide.with(this)
                        .load(this.requestedEffectUrl)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .dontAnimate()
                        .into(this.previewImage);
            }

            SharedPreferences techInfoPrefs = StartUpActivity.this.getSharedPreferences("tech_nfo", MODE_PRIVATE);
            // Defaults to false, and this path always writes false at its end. The popup therefore
            // appears only if something else set the flag to true since the last time this ran.
            boolean just_started = techInfoPrefs.getBoolean("just_started", false);
            if (!restoring && just_started && rApp.promoEnabled) {
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View poupView = inflater.inflate(R.layout.popup_jacobs, null);
                final PopupWindow popupWindow = new PopupWindow(poupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setElevation exists only from API 21 on, so older devices get no shadow.
                if (Build.VERSION.SDK_INT >= 21)
                    popupWindow.setElevation(5.0f);
                poupView.findViewById(R.id.exitBtn).setOnClickListener(v -> popupWindow.dismiss());
                poupView.findViewById(R.id.jacobs_popup_img).setOnClickListener(v -> {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Partner")
                            .setAction("popup1_click")
                            .build());
                    popupWindow.dismiss();
                    openPromo();
                });
                // The show event is sent when the popup is scheduled, two seconds before it
                // actually appears.
                this.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Partner")
                        .setAction("popup1_show")
                        .build());

                // R.id.rl is the anchor the popup is centred on.
                final View view = StartUpActivity.this.findViewById(R.id.rl);
                // show the popup on the main thread after a 2 second delay
                Observable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> {
                            try {
                                // The show is queued on the anchor view; an exception thrown here
                                // is logged rather than crashing the activity.
                                view.post(() -> popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0));
                            } catch (Exception e) {
                                Crashlytics.log("popup");
                                Crashlytics.logException(e);
                            }
                        });
            }
            // Cleared on every non-splash start, so the popup is offered at most once per time the
            // flag is set.
            SharedPreferences.Editor editor = techInfoPrefs.edit();
            editor.putBoolean("just_started", false);
            editor.apply();
        }
    }

    /**
     * The selected effect is used once. For example, pick an effect with key K and then open the
     * gallery: the intent carries FORCED_EFFECT=K, the key becomes null, and a following camera
     * launch carries no effect.
     */
    private void launchWithEffect(Intent i) {
        if (this.requestedEffectKey != null) {
            i.putExtra("FORCED_EFFECT", this.requestedEffectKey);
            this.requestedEffectKey = null;
        }
        startActivity(i);
    }

    /**
     * Returns true only if storage permission is already held. Otherwise it requests the
     * permission with code 52 and returns false, and the caller is retried from
     * onRequestPermissionsResult.
     */
    private boolean ensureStoragePermission(){
        boolean hasPermission = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        }

        if (!hasPermission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, R.string.nogalleryperm, Toast.LENGTH_LONG).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 52);
        }
        return hasPermission;
    }
    final void openGallery() {
        this.pendingCamera = false;
        // Without permission nothing is launched now; a later grant calls openGallery again
        // because pendingCamera is false.
        if(ensureStoragePermission()) {
            Intent intent = new Intent(this, PhotoChooseActivity.class);
            launchWithEffect(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Granting the camera permission reruns openCamera, which then goes on to its storage
            // check.
            case 51: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, R.string.nocamperm, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 52: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Example: camera permission is granted but storage is not, so openCamera sets
                    // pendingCamera=true and requests 52. On a grant, openCamera runs again and
                    // this time reaches the capture.
                    if(pendingCamera){
                        openCamera();
                    }else{
                        openGallery();
                    }
                } else {
                    Toast.makeText(this, R.string.nogalleryperm, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * The camera permission (51) and then the storage permission (52) must both be held. A missing
     * one ends this call after its request, and the grant callback starts it over.
     */
    final void openCamera() {
        this.pendingCamera = true;
        boolean hasPremission = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            hasPremission = true;
        }

        if (!hasPremission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, R.string.nocamperm, Toast.LENGTH_LONG).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 51);
        }
        if(hasPremission) {
            if (ensureStoragePermission()) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A null result means no installed app handles image capture.
                if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
                    Toast.makeText(this, "Camera not detected", Toast.LENGTH_SHORT).show();
                } else {
                    // Locale.US keeps the digits in the file name ASCII whatever the device locale
                    // is.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (dir == null) {
                        Crashlytics.log("0x3");
                        Crashlytics.logException(new Throwable("dir==null"));
                    } else {
                        dir = new File(dir, "PhotoStudio/Camera");
                        // mkdirs returns false when the directory already exists, so isDirectory
                        // tells an existing folder apart from a real failure.
                        if (!dir.mkdirs() && !dir.isDirectory()) {
                            Crashlytics.log("0x2");
                            Crashlytics.logException(new Throwable("no dir exception"));
                            Log.e("ERROR", "no dir exception");
                        } else {
                            cameraFile = new File(dir, "IMG_" + timeStamp + ".jpg");
                            // The camera app writes to this file, and onActivityResult reads it
                            // from cameraFile rather than from the result intent.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                            startActivityForResult(takePictureIntent, this.requestCode);
                        }
                    }
                }
            }
        }
    }

    final void openPromo() {
        Intent i = new Intent(this, JacobsActivity.class);
        startActivity(i);
    }

    /**
     * Binds the shared effects list, one item per cell.
     */
    private final class EffectAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        EffectAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(R.layout.li_startupactivity, parent, false);
            return new EffectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EffectViewHolder evh = (EffectViewHolder) holder;
            // Stored on the holder so the click handler can load the same preview later.
            evh.effectUrl = effects.get(position).previewUrl;
            if(evh.effectUrl==null) {
                // Clearing first stops a recycled holder from keeping or finishing the previous
                // item's image. An iconResId of -1 then leaves the cell empty.
                Glide.with(StartUpActivity.this).clear(evh.icon);
                if(effects.get(position).iconResId!=-1)
                    Glide.with(StartUpActivity.this)
                    .load(Integer.valueOf(effects.get(position).iconResId))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(evh.icon);
            }else{
                Glide.with(StartUpActivity.this)
                        .load(evh.effectUrl)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .dontAnimate()
                        .into(evh.icon);
            }
            boolean vip = effects.get(position).premium;
            // onClick later reads this badge visibility to decide whether the item needs a
            // purchase.
            evh.premiumBadge.setVisibility(vip ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            // Treats a null list as empty.
            return effects == null ? 0 : effects.size();
        }
    }

    private final class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        View premiumBadge;
        private String effectUrl;

        EffectViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.fs_ico);
            premiumBadge = itemView.findViewById(R.id.fs_premium);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With promo enabled, the first cell acts as the promo tile: it drops any selection,
            // hides the preview and opens JacobsActivity.
            if(rApp.promoEnabled && getAdapterPosition()==0){
                requestedEffectKey = null;
                requestedEffectUrl = null;
                previewContainer.setVisibility(View.GONE);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Partner")
                        .setAction("button_click")
                        .build());
                openPromo();
            }
            else {
                // The selection is recorded only once the preview has loaded, so a failed load
                // leaves any earlier selection unchanged.
                Glide.with(StartUpActivity.this)
                        .load(effectUrl)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .dontAnimate()
                        .into(new DrawableImageViewTarget(StartUpActivity.this.previewImage) {
                            @Override
                            public void onResourceReady(Drawable bitmap, Transition<? super Drawable> anim) {
                                super.onResourceReady(bitmap, anim);
                                StartUpActivity.this.previewContainer.setVisibility(View.VISIBLE);
                                String key = null;
                                try {
                                    // The position is read again when the image arrives. If the
                                    // holder no longer maps to a valid index, get throws and no
                                    // key is recorded.
                                    key = effects.get(EffectViewHolder.this.getAdapterPosition()).key;
                                } catch (Exception e) {
                                    return;
                                }
                                StartUpActivity.this.requestedEffectKey = key;
                                StartUpActivity.this.requestedEffectUrl = effectUrl;
                                // The lock is decided by the badge shown for the cell, not by the
                                // item data. A locked premium item hides the preview, drops the
                                // key (the URL is kept) and starts a purchase. A BillingException
                                // shows the payment toast, and any other error shows the services
                                // toast.
                                if ((EffectViewHolder.this.premiumBadge.getVisibility() == View.VISIBLE) && !BillingHelper.premiumUnlocked) {
                                    StartUpActivity.this.previewContainer.setVisibility(View.GONE);
                                    StartUpActivity.this.requestedEffectKey = null;
                                    try {
                                        StartUpActivity.this.billingHelper.purchasePremium();
                                    } catch (Exception e) {
                                        if (e instanceof BillingException) {
                                            Toast.makeText(StartUpActivity.this, R.string.payment_error_try_later, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(StartUpActivity.this, "premium error: Is google play services installed and up-to date?", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate took the splash path. Billing is released before super.onDestroy, and
        // Glide's memory cache is cleared afterwards.
        if(this.billingHelper!=null)
            this.billingHelper.release();
        super.onDestroy();
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike onCreate, this uses INVISIBLE, so the preview keeps its layout space while
        // hidden.
        previewContainer.setVisibility(requestedEffectKey == null ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These three keys are read back in onCreate; a missing camera file is saved as null.
        outState.putString("requestedEffectKey", requestedEffectKey);
        outState.putString("camPath2Save", this.cameraFile==null ? null : this.cameraFile.getAbsolutePath());
        outState.putString("requestedEffectUrl", requestedEffectUrl);
        super.onSaveInstanceState(outState);
    }
}
