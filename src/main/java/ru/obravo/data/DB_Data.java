package ru.obravo.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

public class DB_Data extends InternalData {

    public static final int
            KEY_PHOTOS = 1,
            KEY_EFFECTS = 3,
            KEY_PROFILE = 5,
            KEY_MISC = 4411,
            KEY_NULL = 2544;

    public static class SolidElement extends Element{
        public String raw;
        public long assetID;
        @SuppressWarnings("UnusedDeclaration")
        int switcher;
    }

    public static class Element extends InternalData.PostedElement {
        public int comments_cnt;
        public String content;
    }

    public static class Asset extends InternalData.Element{
        public int type;
    }
    /**
     * One row per step of a back stack. stack_id orders the steps, and deletes and reads cut the
     * stack by "stack_id > stamp".
     */
    @Entity(
            tableName = "BackstackEntry"
    )
    public static class BackstackEntry{
        @PrimaryKey(autoGenerate = true)
        public long stack_id;
        public long refID;
        public int mask;
        public int multystackID;

        /**
         * stack_id stays 0, which the insert turns into a freshly assigned key.
         */
        public BackstackEntry(long refID, int mask, int multystackID){
            this.mask = mask;
            this.refID = refID;
            this.multystackID = multystackID;
        }

        /**
         * Entries stored with mask 0 are matched by mask-filtered queries only when they pass 0 as
         * well.
         */
        public static final int NO_MASK = 0;
    }

}
