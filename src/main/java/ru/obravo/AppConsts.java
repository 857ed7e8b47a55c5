package ru.obravo;

import com.bumptech.glide.request.RequestOptions;

import app.prefetch.ImageOptionsKt;

/**
 * The older screens' Glide options: album pictures are cached like the feed's, avatars are
 * round with the empty-avatar placeholder.
 */
public class AppConsts {
    public static final RequestOptions albumPicRO = ImageOptionsKt.getCacheOptions();
    public static final RequestOptions avatarRO = ImageOptionsKt.getAvatarOptions();
}
