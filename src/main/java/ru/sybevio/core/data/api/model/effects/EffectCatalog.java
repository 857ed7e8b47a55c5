package ru.sybevio.core.data.api.model.effects;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;

import ru.obravo.R;

/** The effects the older program offers, read from the bundled lists in res/values/arrays_legacy.xml. */
public final class EffectCatalog {
    /** Effects of the start screen's grid, in their order. */
    public ArrayList<EffectItem> startupEffects = new ArrayList<>();

    public static EffectCatalog load(Context context) {
        EffectCatalog catalog = new EffectCatalog();
        Resources res = context.getResources();
        String[] keys = res.getStringArray(R.array.legacy_startup_effect_keys);
        int[] premium = res.getIntArray(R.array.legacy_startup_effect_premium);
        TypedArray icons = res.obtainTypedArray(R.array.legacy_startup_effect_icons);
        try {
            for (int i = 0; i < keys.length; i++) {
                EffectItem item = new EffectItem();
                item.key = keys[i];
                item.iconResId = icons.getResourceId(i, -1);
                // The preview is the bundled picture, addressed so that Glide can load it as a URL.
                if (item.iconResId != -1)
                    item.previewUrl = "android.resource://" + context.getPackageName() + "/" + item.iconResId;
                item.premium = i < premium.length && premium[i] != 0;
                catalog.startupEffects.add(item);
            }
        } finally {
            icons.recycle();
        }
        return catalog;
    }
}
