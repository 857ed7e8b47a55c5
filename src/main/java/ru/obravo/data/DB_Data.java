package ru.obravo.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

public class DB_Data implements InternalData {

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

    /**
     * A posted picture as the older screens keep it: the current PictureElement plus the raw tags
     * (JSON), date and comments (JSON) text, and whether the fav icon shows (set by the reader, not
     * worked out from the type).
     */
    public static class PostedElement extends InternalData.PictureElement {
        public String tag;
        public String date;
        public String text;
        public boolean isFavIconVisible;

        public PostedElement() {
            super(0, "", "", false, 0x37);
        }
    }

    /**
     * A posted picture with its last comments and its tags read out, as a card shows it.
     */
    public static class PostedElementPublic extends PostedElement {
        public java.util.List<InternalData.Comment> recentComments;
        public java.util.List<android.text.SpannableString> tags;
        public int comments_cnt;
    }

    /**
     * A user row of the older database: the current _User plus its tag column.
     */
    public static class User extends InternalData._User {
        public String tag;

        public User(String name, long id) {
            super(id, "", name, false);
        }
    }

    /**
     * A blog row of the older database: the current Profile (cover, followers, following) plus a
     * few of its pictures and its tag column.
     */
    public static class ProfileExtended extends InternalData.Profile {
        public String tag;
        public java.util.List<InternalData.PictureElement> preview;

        public ProfileExtended(String name, long id) {
            super(id, null, 0, 0);
            setName(name);
        }
    }

    public static class Element extends PostedElement {
        public int comments_cnt;
        public String content;
    }

    public static class Asset extends InternalData.SimpleElement{
        public int type;
        public String tag;

        public Asset() {
            super(0, "", "");
        }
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
