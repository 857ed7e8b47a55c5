/*
 * Shared constants for the segments. Args supplies Bundle key strings for fragment and box
 * arguments, ListItemLayouts maps list row styles to layout resources, and Layouts maps segment
 * kinds to layout resources, split into small and big ones by declaration order.
 */
package ru.obravo.editor.core.tools.segments;

import android.graphics.Point;

import ru.obravo.photoeditor.R;

public interface Tool {

    enum Args{
        LAYOUT_ID("LAYOUT_ID"), STARTUP_ID("STARTUP_ID"),
        ACCEPT_ONLY("ACCEPT_ONLY"), COLOR_BTN("COLOR_BTN"),
        NO_TITLE_SEEKBAR("NO_TITLE_SEEKBAR"), RANGE_SHIFT("RANGE_SHIFT"),
        STRETCH("STRETCH"), RV_LAYOUT_MNG_STATE("RV_LAYOUT_MNG_STATE"),
        ENABLE_SAVING_OLD_STATE_ON_SETUP("ENABLE_SAVING_OLD_STATE_ON_SETUP"), NO_SWAP("NO_SWAP");

        /**
         * Equal to the constant's own name and used as the Bundle key.
         */
        public final String mask;
        Args(String mask){
            this.mask = mask;
        }
    }

    enum ListItemLayouts {
        SIMPLE_TITLE(R.layout.rv_item_with_title),
        MASK_ONLY(R.layout.rv_item_rounded_wt_mask_only),
        NO_TITLE(R.layout.rv_item_no_title),
        CIRCLE_TITLE(R.layout.rv_item_circle_title),
        PREMIUM_TITLE(R.layout.rv_item_rounded_wt),
        /**
         * Shares its layout resource with PREMIUM_TITLE, so the two differ only as enum constants.
         */
        PREMIUM_TITLE_DARK(R.layout.rv_item_rounded_wt),
        PREMIUM_TITLE_L(R.layout.rv_item_rounded_eff),
        SMALL_COLORS(R.layout.rv_item_mini_colors);

        public final int layoutID;
        public final Point dimensDp;

        ListItemLayouts(int layoutID) {
            // All eight constants use this constructor, so dimensDp is null for each of them.
            this(layoutID, null);
        }

        ListItemLayouts(int layoutID, Point dimensDp) {
            this.layoutID = layoutID;
            this.dimensDp = dimensDp;
        }
    }

    enum Layouts {
        /**
         * A layoutID of 0 is not a layout resource; SMALL_NULL, BIG_NULL, RV_BIG and
         * RV_BIG_SELECTABLE carry no layout of their own.
         */
        SMALL_NULL(0),
        COLOR_PICKER(R.layout.sg_colorpicker),
        SEEKBAR_SMALL(R.layout.sg_seekbar_small),
        RV_SMALL_COLORS(R.layout.sg_rv_small),
        TAB_TEXT(R.layout.sg_tab_text),
        BIG_NULL(0),
        SEEKBAR(R.layout.sg_seekbar),
        SEEKBAR_WITH_BTN(R.layout.sg_seekbar_withbutton),
        STICKER(R.layout.sg_sticker),
        SEEKBARX2(R.layout.sg_seekbarx2),
        BUTTONS_MODE(R.layout.sg_buttons),
        SIMPLE_BUTTONS(R.layout.sg_no_title_buttons),
        RV_BIG (0),
        RV_BIG_SELECTABLE (0),
        SEEKBAR_WITH_SPINNER(R.layout.sg_seekbar_with_spinner),
        EXPOSURE(R.layout.sg_exposure);

        /**
         * Order decides size: TAB_TEXT has ordinal 4, below BIG_NULL's 5, so it is small. The five
         * constants before BIG_NULL are small, and inserting or moving a constant changes which
         * ones count as small.
         */
        public boolean isSmall(){ return this.ordinal() < BIG_NULL.ordinal(); }

        public final int layoutID;
        Layouts(int layoutID){
            this.layoutID = layoutID;
        }
    }

}
