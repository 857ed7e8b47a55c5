package com.miderel.base.ui;

import android.view.View;

/**
 * Tells a double tap (two clicks within DOUBLE_CLICK_TIME ms) from a single one.
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_CLICK_TIME = 300;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < DOUBLE_CLICK_TIME) {
            lastClickTime = 0;
            onDoubleClick(v);
        } else {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);
}
