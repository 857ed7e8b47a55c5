package ru.obravo.photoedit;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import ru.obravo.R;
import ru.obravo.loading.PhotoSession;
import ru.sybevio.core.AppEvent;
import ru.sybevio.core.processing.result.ProcessingResult;
import ru.sybevio.core.rApp;
import ru.sybevio.core.tasks.state.TaskState;

/**
 * The older editor's screen: the picture of the session, its tools (a tool opens its panel), a save
 * button that posts a save request (task event 14/0) and back, which asks (event 11327/0) and on
 * confirmation posts 11327/1. Subclasses make the session and its channels.
 */
public abstract class BasePhotoEditActivity extends AppCompatActivity {
    protected PhotoSession session;
    protected View loadingView;
    protected View progressView;
    protected ProgressBar progressBar;
    protected View toolPanel;
    protected ImageView photoView;
    /** The tool whose panel is open, or null. */
    protected String selectedTool;
    /** The dialog on screen, or null. */
    protected AlertDialog activeDialog;
    /** Set when back closed the tool panel instead of leaving. */
    protected boolean closeRequested;
    private Disposable backAskSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);
        rApp.init(getApplication());
        photoView = findViewById(R.id.photo_edit_image);
        loadingView = findViewById(R.id.photo_edit_loading);
        progressView = findViewById(R.id.photo_edit_progress);
        progressBar = findViewById(R.id.photo_edit_progress_bar);
        toolPanel = findViewById(R.id.photo_edit_tool_panel);
        findViewById(R.id.photo_edit_retouch).setOnClickListener(v -> onToolSelected(getString(R.string.retouch)));
        findViewById(R.id.photo_edit_tool_close).setOnClickListener(v -> hideToolPanel());
        findViewById(R.id.photo_edit_save).setOnClickListener(v -> requestSave());
        backAskSub = rApp.uiEvents.filter(event -> event.is(11327, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> askToLeave());
        onCreateInitSubs();
    }

    /** Subscriptions made once in onCreate, after the views are found. */
    protected void onCreateInitSubs() {
    }

    /** The picture of the session can't be had. */
    public void onPhotoUnavailable() {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        Toast.makeText(this, R.string.smthng_went_wrong, Toast.LENGTH_SHORT).show();
    }

    /** A processing result is ready: the picture it wrote is shown. */
    protected void onResultReady(ProcessingResult result) {
        Glide.with(this).load(new java.io.File(result.path))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(photoView);
    }

    /** True while the editor is not linked to its processing (nothing to go back from). */
    public boolean isSyncIdle() {
        return false;
    }

    public void onToolSelected(String tool) {
        selectedTool = tool;
        toolPanel.setVisibility(View.VISIBLE);
    }

    protected final void hideToolPanel() {
        toolPanel.setVisibility(View.GONE);
        selectedTool = null;
    }

    final void requestSave() {
        rApp.taskEvents.onNext(new AppEvent(14, 0, new TaskState(TaskState.QUEUED, 0f, null)));
    }

    protected void onBackRequested() {
        rApp.uiEvents.onNext(new AppEvent(11327, 0));
    }

    @Override
    public void onBackPressed() {
        onBackRequested();
    }

    private void askToLeave() {
        if (activeDialog != null || isFinishing()) return;
        activeDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.legacy_leave_editor)
                .setPositiveButton(R.string.yes, (dialog, which) -> rApp.uiEvents.onNext(new AppEvent(11327, 1)))
                .setNegativeButton(R.string.no, null)
                .setOnDismissListener(dialog -> activeDialog = null)
                .show();
    }

    @Override
    protected void onDestroy() {
        if (backAskSub != null) backAskSub.dispose();
        if (activeDialog != null) activeDialog.dismiss();
        super.onDestroy();
    }
}
