package ru.sybevio.android.packA;

import android.content.Intent;
import android.net.Uri;

import ru.obravo.editor.select.ImageBrowserActivity;

/**
 * The older program's photo chooser: the current image browser, except that the picked photo opens
 * the older editor ("AVATANFILTERSVIEWACTIVITY") and keeps the effect key and category it was given.
 */
public class PhotoChooseActivity extends ImageBrowserActivity {

    @Override
    public void editImage(Uri path, boolean useAlt) {
        Intent i = new Intent("android.intent.action.AVATANFILTERSVIEWACTIVITY");
        // The action string is also the extra key for the photo URI, as on the camera path.
        i.putExtra("android.intent.action.AVATANFILTERSVIEWACTIVITY", path);
        String forcedEffect = getIntent().getStringExtra("FORCED_EFFECT");
        if (forcedEffect != null) i.putExtra("FORCED_EFFECT", forcedEffect);
        if (getIntent().hasExtra("FORCED_CATEGORY"))
            i.putExtra("FORCED_CATEGORY", getIntent().getIntExtra("FORCED_CATEGORY", 0));
        startActivity(i);
    }
}
