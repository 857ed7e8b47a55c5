/*
 * Serves two unrelated products chosen by count. A count of 0 builds a themed Context from a
 * wrapper, a theme id and a flag; any other value builds a HeaderFeature from the same three
 * provider slots.
 */
package app.inject;

import android.view.ContextThemeWrapper;

import core.ErrorHandler;

import feature.FeatureHost;
import feature.HeaderFeature;

import style.Stylist;

import theme.ThemeOverrideWrapper;

public final class ThemeProvider implements cc.c_2 {

    /**
     * The three slots are untyped because their meaning depends on count; the casts in get decide
     * what each one must yield.
     */
    public final ad.a_2 wrapperProvider;
    public final ad.a_2 themeProvider;
    public final ad.a_2 enabledProvider;
    public final int count;

    public ThemeProvider(ad.a_2 wrapperProvider, ad.a_2 themeProvider, ad.a_2 enabledProvider, int count) {
        this.wrapperProvider = wrapperProvider;
        this.themeProvider = themeProvider;

        this.enabledProvider = enabledProvider;
        this.count = count;
    }

    @Override
    public final Object get() {
        Object result;
        // Example: count 0 with theme 5 and the flag true returns new
        // ThemeOverrideWrapper(wrapper, 5); with the flag false it returns new
        // ContextThemeWrapper(wrapper, 5). A null theme or flag throws on unboxing.
        switch (this.count) {
            case 0:
                ContextThemeWrapper wrapper = (ContextThemeWrapper) this.wrapperProvider.get();
                int theme = (Integer) this.themeProvider.get();
                boolean isArabic = (Boolean) this.enabledProvider.get();
                if (isArabic) {
                    result = new ThemeOverrideWrapper(wrapper, theme);
                } else {
                    result = new ContextThemeWrapper(wrapper, theme);
                }
                return result;

            // Any non-zero count reads the slots, in order, as a FeatureHost, a Stylist and an
            // ErrorHandler.
            default:
                ad.a_2 provider = this.wrapperProvider;
                FeatureHost dispatcher = (FeatureHost) provider.get();
                provider = this.themeProvider;
                Stylist stylist = (Stylist) provider.get();
                provider = this.enabledProvider;
                ErrorHandler error = (ErrorHandler) provider.get();
                result = new HeaderFeature(dispatcher, stylist, error);

                return result;
        }

    }

}
