package ru.sybevio.android.packA;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ru.obravo.R;

/**
 * A start screen that takes a photo or picks one for an effect named in its intent
 * ("FORCED_EFFECT"), with camera and gallery buttons.
 */
public abstract class BaseEffectActivity extends AppCompatActivity {
    /** A launch waiting for a permission answer; the base starts none. */
    protected Object pendingLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_start);
        findViewById(R.id.effect_start_camera).setOnClickListener(this::onCameraClicked);
        findViewById(R.id.effect_start_gallery).setOnClickListener(this::onGalleryClicked);
    }

    public abstract void onCameraClicked(View view);

    public abstract void onGalleryClicked(View view);

    /** The effect key the screen was opened for, or null. */
    protected String getForcedEffect() {
        return getIntent().getStringExtra("FORCED_EFFECT");
    }
}
