package com.badlogic.gdx.backends.android;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.badlogic.gdx.ApplicationListener;

import gdxhost.GdxViewHost;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The older editor's libGDX host screen: its layout, with the canvas (the listener that createCore
 * gives) in the surface holder, configured by generateCoreGlConfig. As app.ui.base.ChangeNotifier,
 * the listener is handed to GdxViewHost, which stands in for the Android backend's view.
 */
public abstract class GlActivity extends AppCompatActivity implements AndroidFragmentApplication.Callbacks {
    protected CompositeDisposable disposables = new CompositeDisposable();
    protected ApplicationListener core;
    protected GdxViewHost gdxView;

    protected abstract ApplicationListener createCore();

    protected abstract int getLayoutID();

    protected abstract FrameLayout getSurfaceViewHolder();

    protected AndroidApplicationConfiguration generateCoreGlConfig() {
        return new AndroidApplicationConfiguration();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        core = createCore();
        gdxView = new GdxViewHost(this, core, generateCoreGlConfig());
        getSurfaceViewHolder().addView(gdxView.view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Draws the canvas again (nothing is drawn unless asked). */
    public void requestRendering() {
        gdxView.requestRendering();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gdxView.onResume();
    }

    @Override
    protected void onPause() {
        gdxView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        gdxView.onDestroy();
        disposables.clear();
        super.onDestroy();
    }

    /** libGDX asks to leave (Gdx.app.exit). */
    @Override
    public void exit() {
        finish();
    }
}
