/*
 * Reports whether the device's default language is English.
 */
package com.miderel.base;

import java.util.Locale;

/**
 * The device language.
 */
public class Lang {
    public static boolean isEng() {
        // Only the language code is compared, so any English region counts.
        return "en".equals(Locale.getDefault().getLanguage());
    }
}
