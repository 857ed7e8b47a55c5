package ru.sybevio.core.data.api.model.effects;

/** One effect of the start screen's grid. */
public final class EffectItem {
    public String key;
    /** Preview picture; null when the effect has only a bundled icon. */
    public String previewUrl;
    /** Bundled icon, or -1. */
    public int iconResId = -1;
    public boolean premium;
}
