/*
 * Row model for the adapters: a title, either a drawable resource id or an image URL, an artist id
 * and an optional Actions payload. URL rows store REMOTE_RES in imgResID, resource rows keep
 * imgUrl null, and RvAdapter loads the URL whenever it is non-null.
 */
package ru.obravo.editor.core.utils.rv;

import ru.obravo.editor.data.Actions;

@Deprecated
public class RvData {
    /**
     * Marker stored in imgResID for rows built from a URL.
     */
    public static final int REMOTE_RES = -8;
    public String title;
    public final int imgResID;
    public int artistID;
    public String imgUrl;
    public boolean isPremium = false;

    public RvData(String title, int imgResID, int artistID) {
        this.imgResID = imgResID;
        this.title = title;
        this.artistID = artistID;
        imgUrl = null;
    }

    public RvData(String title, String url, int artistID) {
        this.imgResID = REMOTE_RES;
        this.title = title;
        this.artistID = artistID;
        this.imgUrl = url;
    }

    /**
     * Payload-only row: the title stays null, and the image id and artist id are -1.
     */
    public RvData(Actions data) {
        this.imgResID = -1;
        imgUrl = null;
        this.artistID = -1;
        this.launchbox_ = data;
    }

    public RvData(String title, int imgResID, Actions data) {
        // Chains to the two-argument constructor, so artistID becomes -1.
        this(title, imgResID);
        this.launchbox_ = data;
    }

    public RvData(String title, int imgResID) {
        this(title, imgResID, -1);
    }

    public Actions launchbox_ = null;
    /**
     * Fluent setter that attaches an action payload and returns this row.
     */
    public RvData with(Actions box){
        launchbox_ = box;
        return this;
    }
    public Actions getLaunchbox(){
        return launchbox_;
    }

}
