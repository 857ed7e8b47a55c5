/*
 * Reads the stickers tab of an XML catalogue into a list of sticker groups, and builds each
 * group's sticker items and editor launch nodes on demand. parse walks pull-parser events, opening
 * a StickersBox for each "stickers" tag, adding the sizes of its "stickers_group" tags to it, and
 * dropping any group whose total size stays zero or below. A group with stickers expands, on first
 * getLaunchbox, into a back button plus one child per sticker, with URLs built from the group name
 * and number. A single sticker instead yields a Node carrying its full-size picture URL.
 */
package ru.obravo.data.parsers;



import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;

import app.ui.ContentTypes;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import particles.Particle;

import ru.obravo.editor.data.Node;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.ParticleListNode;

public class StickersParser extends ParticleParserBase {
    /**
     * Base URL passed to the parent parser by both constructors.
     */
    public static final String BASIC_URL = "https://stickers.example/mobile/stickers/";
    /** Where the sticker pictures are; the "files.base.url" system property points it at another server. */
    public static final String STICKERS_GROUP_ICO = System.getProperty("files.base.url", "https://stickers.example/mobile/") + "stickers/";

    public StickersParser(Context vc, ParticleListNode launchBox) {
        super(vc, 0, BASIC_URL, launchBox);
    }

    public StickersParser() {
        super(BASIC_URL);
    }

    @Override
    public ParticleListNode parse(XmlPullParser xpp) throws Exception {
        // Collects the groups of the stickers tab; only tags inside that tab are looked at.
        ParticleListNode tabsRoot = new ParticleListNode();
        int eventType = xpp.getEventType();
        //Set while the parser is inside the stickers tab
        boolean isStickersTab = false;
        String name;
        StickersBox curGroup = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            name = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Opens the stickers tab when a "tab" tag's id matches "stickers" in any
                    // letter case; tags before it are skipped.
                    if (name.equals("tab") && xpp.getAttributeValue(NS, "id").equalsIgnoreCase("stickers")) {
                        isStickersTab = true;
                    } else if (isStickersTab) {
                        //Get size in atributes
                        int size = 0;
                        try {
                            // An absent or non-numeric "size" attribute leaves size at 0.
                            size = Integer.parseInt(xpp.getAttributeValue(NS, "size"));
                        } catch (Exception ignored) {
                        }
                        if (name.equals("stickers")) {
                            //If we have previous icon's group
                            if (curGroup != null && curGroup.size <= 0) {
                                // A new group starts, so the previous group, expected to be the
                                // last entry, is dropped if no stickers were counted for it.
                                tabsRoot.particles.remove(tabsRoot.particles.size() - 1);
                            }
                            String curGroupId = xpp.getAttributeValue(NS,"id");
                            boolean curGroupIsPremium;
                            try {
                                // Premium only when the attribute is exactly "1"; a missing
                                // attribute throws here and falls back to false.
                                curGroupIsPremium = xpp.getAttributeValue(NS,"premium").equals("1");
                            } catch (Exception ignored) {
                                curGroupIsPremium = false;
                            }
                            // The icon URL repeats the id, so id "cats" gives STICKERS_GROUP_ICO +
                            // "cats/cats.png"; numbering starts at 1.
                            curGroup = new StickersBox(
                                    curGroupId,// name
                                    xpp.getAttributeValue(NS, "title"), // fullname
                                    STICKERS_GROUP_ICO + curGroupId + "/" + curGroupId + ".png", // urlico
                                    1, size); // startpos
                            curGroup.isPremium = curGroupIsPremium;
                            tabsRoot.add(curGroup);
                        } else if (name.equals("stickers_group")) {
                            // Sizes of all "stickers_group" tags add up into the current group;
                            // ones before any "stickers" tag are ignored.
                            if (curGroup != null)
                                curGroup.incrementSize(size);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (isStickersTab && name.equalsIgnoreCase("tab")) {
                        //If last icon's group not has stickers
                        if (curGroup != null && curGroup.size <= 0) {
                            // Same empty-group check as above, for the last group of the tab.
                            tabsRoot.particles.remove(tabsRoot.particles.size() - 1);
                        }
                        // Returns at the close of the stickers tab, so anything after it is never
                        // read.
                        return tabsRoot;
                    }
            }
            eventType = xpp.next();
        }
        // Reached only if the document ends with the stickers tab still open; the last group is
        // then kept even if empty.
        return tabsRoot;
    }

    /**
     * One sticker group (size above zero) or one single sticker (size 0); getLaunchbox picks the
     * expansion from size.
     */
    public static class StickersBox extends Particle {
        public int startPos = 1;
        public int size = 0;
        public String name;
        private int tintColor = Color.BLACK;
        private String origPicUrl;
        private SparseIntArray tintMap;

        public StickersBox(String name, int startPos, int size) {
            super(name, startPos, size);
        }

        public StickersBox(String title, String origPicUrl, int resourceID) {
            super(title, origPicUrl, resourceID);
            this.origPicUrl = origPicUrl;
        }

        public StickersBox(String title, String iconUrl, String origPicUrl, int resourceID) {
            this(title, iconUrl, resourceID);
            this.origPicUrl = origPicUrl;
        }

        //Set icon's url(for group)
        public StickersBox(String name, String title, String sturl, int startPos, int size) {
            // A group created empty passes 4, otherwise -1, the same -1 that incrementSize later
            // assigns to artistID once the size becomes nonzero.
            super(title, sturl, size == 0 ? 4 : -1);
            this.startPos = startPos;
            this.size = size;
            this.name = name;
        }

        public void addTint(int objID, int color) {
            // A color of 0 is stored as black, so genChildsInside never sees 0 for a tinted id.
            if (color == 0) {
                color = Color.BLACK;
            }
            if (this.tintMap == null) {
                this.tintMap = new SparseIntArray();
            }
            this.tintMap.put(objID, color);
        }

        public ParticleListNode genChildsInside() {
            ParticleListNode childs = new ParticleListNode();
            // The back button always comes first, so a group of n stickers gives n + 1 children.
            childs.add(BACK_BTN);
            for (int i = 0; i < size; i++) {
                // Numbers below 10 get a leading zero: with startPos 1, i = 0 gives "01.png" and i
                // = 11 gives "12.png", under name + "/small/" and name + "/orig/".
                int cur = i + startPos;
                String curBlock = "";
                if (cur < 10) {
                    curBlock = "0";
                }
                StickersBox stBox = new StickersBox("",
                        new StringBuilder(STICKERS_GROUP_ICO).append(name).append("/small/").append(curBlock).append(cur).append(".png").toString(),
                        new StringBuilder(STICKERS_GROUP_ICO).append(name).append("/orig/").append(curBlock).append(cur).append(".png").toString(),
                        4);
                // SparseIntArray returns 0 for a missing key, so untinted stickers fall back to
                // black.
                if (tintMap != null && tintMap.get(cur) != 0) {
                    stBox.tintColor = tintMap.get(cur);
                } else {
                    stBox.tintColor = Color.BLACK;
                }
                childs.add(stBox);
            }
            return childs;
        }

        /**
         * Builds a fresh Node holding this sticker's full-size picture URL, tagged as sticker
         * content.
         */
        public Node genItemLaunchbox() {
            EditorEvent lbs = new EditorEvent(1);
            Node particle = new Node(77, lbs, 0);
            particle.paths.add(origPicUrl);
            particle.contentType = ContentTypes.Type.Sticker;
            return particle;
        }

        @Override
        public EditorEvent getLaunchbox() {
            // Only the group expansion is cached; a single sticker builds a new Node on every
            // call.
            if (this.launchbox_ != null) {
                return this.launchbox_;
            }
            if (size == 0) {
                return genItemLaunchbox();
            }
            return this.launchbox_ = genChildsInside();
        }

        /**
         * Adds to the current size, so it may be negative; artistID is reset only when the sum
         * ends nonzero.
         */
        public void incrementSize(int size) {
            this.size += size;
            if (this.size != 0) {
                artistID = -1;
            }
        }

    }
}
