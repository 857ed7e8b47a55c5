/*
 * Declares two constant sets with no methods: Rid, a plain enum of sixteen values, and Args, whose
 * ten constants each carry a mask string.
 */
package ru.obravo.data;

public interface Tool {
    enum Rid {
        SMALL_NULL,
        COLOR_PICKER,
        SEEKBAR_SMALL,
        RV_SMALL_COLORS,
        TAB_TEXT,
        BIG_NULL,
        SEEKBAR,
        SEEKBAR_WITH_BTN,
        STICKER,
        SEEKBARX2,
        BUTTONS_MODE,
        SIMPLE_BUTTONS,
        RV_BIG,
        RV_BIG_SELECTABLE,
        SEEKBAR_WITH_SPINNER,
        EXPOSURE
    }

    enum Args {
        LAYOUT_ID("LAYOUT_ID"),
        STARTUP_ID("STARTUP_ID"),
        ACCEPT_ONLY("ACCEPT_ONLY"),
        COLOR_BTN("COLOR_BTN"),
        NO_TITLE_SEEKBAR("NO_TITLE_SEEKBAR"),
        RANGE_SHIFT("RANGE_SHIFT"),
        STRETCH("STRETCH"),
        RV_LAYOUT_MNG_STATE("RV_LAYOUT_MNG_STATE"),
        ENABLE_SAVING_OLD_STATE_ON_SETUP("ENABLE_SAVING_OLD_STATE_ON_SETUP"),
        NO_SWAP("NO_SWAP");

        /**
         * Each mask is written to match its constant's name. Renaming a constant leaves the mask
         * unchanged unless it is edited too.
         */
        public final String mask;

        Args(String mask) {
            this.mask = mask;
        }
    }

}
