/*
 * Adds two public picture-slot constants, avatar as one and cover as zero, to the profile header
 * base, and otherwise changes nothing.
 */
package ru.obravo.social.profile;

import android.os.Bundle;
import android.view.View;

public abstract class UpdatableProfilePicsFr extends SimpleProfileFr {
    public static final int AVATAR = 1;
    public static final int COVER = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
