/*
 * Turns server data into the app's records and then into display objects.
 * redrawFromAsserDataList_DBElements and redrawFromAsserDataList_DBAssets copy API fields into
 * DB_Data records. An element keeps its comments and tags as raw JSON text and its image as a
 * width-to-height ratio. pictureElementFromDBElement and the readPostedElement methods later build
 * view objects from those records: they parse that JSON with readRecentComments and readTags, and
 * they turn relative picture paths into URLs through makeFullPicPath and getPrefix. Every
 * prefixing call prepends again, so each path must pass through it once, while still relative.
 */
package ru.obravo.social.utills.data;

import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.obravo.App;
import ru.obravo.data.SessionKeeper;
import ru.obravo.api.ElementsApi;
import ru.obravo.api.MiscApi;
import ru.obravo.data.DB_Data;
import ru.obravo.data.InternalData;

public class DataParser {

    /**
     * A missing author_id, text, date_added, nickname or avatar_small key makes
     * JSONObject.getString throw, and the caller has to handle that.
     */
    public static InternalData.Comment readComment(JSONObject o) throws Exception {
        // The current Comment is its author (id = author_id) with the comment's text and date.
        InternalData.Comment comment = new InternalData.Comment(Long.parseLong(o.getString("author_id")), "", "",
                o.getString("text"), o.getString("date_added"), 0);
        comment.setName(o.getString("nickname"));
        // The base comes from the files.base.url system property, or from the built-in default
        // when that is unset; avatars sit under its userpics/ folder.
        comment.setPicture(System.getProperty("files.base.url", "https://avatanplus.com/files/") + "userpics/" + o.getString("avatar_small"));
        return comment;
    }

    /**
     * Keeps only the last three comments, in array order. Null or empty input gives an empty list.
     * A bad entry ends the loop, and the comments read before it are still returned.
     */
    public static ArrayList<InternalData.Comment> readRecentComments(String commentJson) {
        ArrayList<InternalData.Comment> recentComments = new ArrayList<>(3);
        if (commentJson == null || commentJson.isEmpty()) return recentComments;

        try {
            JSONArray arr = new JSONArray(commentJson);
            // With five entries the start is 2, so entries 2, 3 and 4 are read; with two entries
            // the start is 0.
            int startingPosition = arr.length() > 2 ? arr.length() - 3 : 0;
            for (int i = startingPosition; i < arr.length(); i++)
                recentComments.add(readComment(arr.getJSONObject(i)));
        } catch (Exception ignore) {
        }

        return recentComments;
    }

    /**
     * Makes one label per tag, with two trailing spaces: tag "sky" gives "#sky  ". Empty names are
     * skipped, and a parse failure keeps the labels built so far.
     */
    public static ArrayList<SpannableString> readTags(String tagJson) {
        ArrayList<SpannableString> tags = new ArrayList<>();
        if (tagJson == null || tagJson.isEmpty()) return tags;

        try {
            JSONArray arr = new JSONArray(tagJson);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject tag = arr.getJSONObject(i);
                String tagName = tag.getString("tag");
                if (!tagName.isEmpty())
                    tags.add(new SpannableString("#" + tagName + "  "));
            }
        } catch (Exception ignore) {
        }

        return tags;
    }

    /**
     * Divides the width of picture.original by its height, so 800 by 600 gives about 1.33. Any
     * read failure leaves the 0.5 default. Both sides are cast to float first, so a zero height
     * gives Infinity or NaN rather than an exception.
     */
    public static float readImageRatio(String json) {
        float ratio = 0.5f;
        try {
            JSONObject o = new JSONObject(json).getJSONObject("picture").getJSONObject("original");
            ratio = (float) o.getInt("width") / (float) o.getInt("height");
        } catch (Exception ignore) {
        }
        return ratio;
    }

    /**
     * The type argument is used only for resources; photos and effects get the fixed codes that
     * getTypeGroup maps back to names.
     */
    public static DB_Data.Element redrawFromAsserDataList_DBElements(MiscApi._Element el, int type) {

        DB_Data.Element element = new DB_Data.Element();

        element.setName(el.getElementName() == null ? "" : el.getElementName());
        element.setId(el.getElement_id());
        // Gson reads "type" or else "obj_type" into obj_type. Unknown or missing types keep the
        // element's default type.
        if (el.getObj_type() != null) switch (el.getObj_type()) {
            case "photo":
                element.setType(55);
                break;
            case "resource":
                element.setType(type);
                break;
            case "effect":
                element.setType(56);
                break;
        }

        element.setPicture(el.getElement_pic());
        element.setPictureOriginal(el.getPictureOriginal());
        // The suggested height field stores the width-to-height ratio, not a height;
        // pictureElementFromDBElement later divides a view width by it.
        element.setSuggestedHeight(readImageRatio(el.getImage_sizes()));

        element.setMyFav(el.getMyFav());
        element.setMyLike(el.getMyLike());

        // Likes and favorites are summed into one count, so 3 likes and 2 favorites give 5.
        element.setReaction_cnt(el.getLike_cnt() + el.getFav_cnt());

        // The element's own user_id, nickname and avatar_small are its owner's.
        element.setOwner(new InternalData.SimpleElement(el.getId(), el.getPicture(), el.getName()));

        // Comments and tags stay as JSON text here; they are parsed only when
        // readPostedElementPublicFromDBElement builds a public element.
        element.text = el.getComments();
        element.tag = el.getTags();

        element.date = el.getDate_added();
        element.comments_cnt = el.getCommentsCount();

        element.content = el.getContent();

        return element;
    }

    public static List<DB_Data.Asset> redrawFromAsserDataList_DBAssets(List<MiscApi._Collection> list, int type) {
        List<DB_Data.Asset> assets = new ArrayList<>(list.size());
        for (MiscApi._Collection el : list) {
            assets.add(redrawFromAsserDataList_DBAssets(el, type));
        }
        return assets;
    }

    public static DB_Data.Asset redrawFromAsserDataList_DBAssets(MiscApi._Collection el, int type) {
        DB_Data.Asset asset = new DB_Data.Asset();
        asset.setName(el.getElementName());
        asset.setId(el.getAsset_id());

        asset.setPicture(el.getElement_pic());
        asset.type = type;

        // The tag field holds the collection's item count as text, so 12 becomes "12".
        asset.tag = String.valueOf(el.getItemsCount());
        return asset;
    }

    /**
     * Each element passes its own type, which is used when its obj_type is resource.
     */
    public static List<DB_Data.Element> redrawFromAsserDataList_DBElements(List<? extends MiscApi._Element> obj) {
        List<DB_Data.Element> elements = new ArrayList<>(obj.size());
        for (MiscApi._Element el : obj) {
            elements.add(redrawFromAsserDataList_DBElements(el, el.getType()));
        }
        return elements;
    }

    public static List<DB_Data.User> redrawFromUserBaseList_DBElements(List<? extends InternalData._User> list) {
        List<DB_Data.User> users = new ArrayList<>(list.size());
        for (InternalData._User baseUser : list) {
            DB_Data.User user = new DB_Data.User(baseUser.getName(), baseUser.getId());
            users.add(user);
            user.setMutual(baseUser.isMutual());
            user.setPicture(baseUser.getPicture());
        }
        return users;
    }

    /**
     * Uses quality 0, the small/ folder, and width 1, so each suggested height is 1 divided by the
     * stored ratio, truncated.
     */
    public static ArrayList<InternalData.PictureElement> convertDBintoPictureElement(List<DB_Data.Element> obj) {
        ArrayList<InternalData.PictureElement> elements = new ArrayList<>(obj.size());
        for (DB_Data.Element el : obj) {
            elements.add(pictureElementFromDBElement(el, 0, 1));
        }
        return elements;
    }

    /**
     * Fills the element passed in and returns that same object, which lets
     * readPostedElementFromDBElement pass a PostedElement. The copied paths are still relative, so
     * they are prefixed exactly once here.
     */
    public static InternalData.PictureElement pictureElementFromDBElement(DB_Data.Element el, InternalData.PictureElement element, int quality, int width) {
        element.setName(el.getName());
        element.setId(el.getId());
        element.setType(el.getType());
        element.setPicture(el.getPicture());
        element.setPictureOriginal(el.getPictureOriginal());

        makeFullPicPath(element, quality);

        // Width 1080 with ratio 1.5 gives 720; with the 0.5 fallback it gives 2160.
        element.setSuggestedHeight((int) ((float) width / el.getSuggestedHeight()));
        return element;
    }

    /**
     * The folder follows the element's own type. An empty or null original path is left as it is,
     * so no bare prefix is stored.
     */
    public static void makeFullPicPath(InternalData.PictureElement el, int quality) {
        String pref = getPrefix(el.getType(), quality);
        el.setPicture(pref + el.getPicture());
        if (el.getPictureOriginal() != null && !el.getPictureOriginal().isEmpty())
            el.setPictureOriginal(pref + el.getPictureOriginal());
    }

    /**
     * Appends a type folder and a quality folder to the base, so type 56 with quality 1 ends in
     * effects/mid/. Every type other than 55 and 56 falls into resources/.
     */
    public static String getPrefix(int type, int quality) {
        String prefix = System.getProperty("files.base.url", "https://avatanplus.com/files/");
        switch (type) {
            case 55:
                prefix += "photos/";
                break;
            case 56:
                prefix += "effects/";
                break;
            default:
                prefix += "resources/";
                break;
        }
        prefix += getPicFolder(quality);
        return prefix;
    }

    public static List<InternalData.PictureElement> makeFullPicPath(List<InternalData.PictureElement> elements, int quality) {
        for (InternalData.PictureElement element : elements) {
            makeFullPicPath(element, quality);
        }
        return elements;
    }

    /**
     * All assets get one prefix built from the type argument; their own type fields are not read
     * here.
     */
    public static List<DB_Data.Asset> makeFullPicPath(List<DB_Data.Asset> elements, int type, int quality) {
        String pref = getPrefix(type, quality);
        for (DB_Data.Asset el : elements) {
            el.setPicture(pref + el.getPicture());
        }
        return elements;
    }

    /**
     * Replaces the first small, mid or original found anywhere in the string, so
     * photos/small/a.jpg with quality 2 becomes photos/original/a.jpg. A path with none of these
     * words comes back unchanged.
     */
    public static String changePicQuality(String picture, int quality) {
        return picture.replaceFirst("(small|mid|original)",
                quality == 0 ? "small" : quality == 1 ? "mid" : "original");
    }

    /**
     * 0 maps to small/, 1 to mid/, and any other value, negatives included, to original/.
     */
    private static String getPicFolder(int quality) {
        switch (quality) {
            case 0:
                return "small/";
            case 1:
                return "mid/";
            default:
                return "original/";
        }
    }

    /**
     * The cast holds because pictureElementFromDBElement returns the object it was given;
     * reactions, owner and date are added afterwards.
     */
    public static DB_Data.PostedElement readPostedElementFromDBElement(DB_Data.Element el, DB_Data.PostedElement element, int quality, int width) {
        element = (DB_Data.PostedElement) pictureElementFromDBElement(el, element, quality, width);
        // Hides the favorite icon on the signed-in user's own elements and on every type-55
        // element; with no session, only the type rule applies.
        element.isFavIconVisible =
                (SessionKeeper.current() == null || el.getOwner().getId() != SessionKeeper.current().user.getId()) &&
                        element.getType() != 55;
        element.setType(el.getType());
        element.setReaction_cnt(el.getReaction_cnt());
        element.setMyFav(el.getMyFav());
        element.setMyLike(el.getMyLike());
        // The stored owner picture is a relative avatar path, so the next line replaces the empty
        // string with a userpics URL.
        element.setOwner(new InternalData.SimpleElement(el.getOwner().getId(), "", el.getOwner().getName()));
        element.getOwner().setPicture(System.getProperty("files.base.url", "https://avatanplus.com/files/") + "userpics/" + el.getOwner().getPicture());
        element.date = el.date;
        return element;
    }

    /**
     * Adds the last three comments and the tag labels, parsed from the JSON text the record kept.
     */
    public static DB_Data.PostedElementPublic readPostedElementPublicFromDBElement(DB_Data.Element el, int quality, int width) {
        DB_Data.PostedElementPublic element = new DB_Data.PostedElementPublic();
        readPostedElementFromDBElement(el, element, quality, width);
        element.recentComments = DataParser.readRecentComments(el.text);
        element.tags = DataParser.readTags(el.tag);
        element.comments_cnt = el.comments_cnt;
        return element;
    }

    public static InternalData.PictureElement pictureElementFromDBElement(DB_Data.Element el, int quality, int width) {
        return pictureElementFromDBElement(el, new InternalData.PictureElement(0, "", "", false, 0x37), quality, width);
    }

    public static DB_Data.PostedElement readPostedElementFromDBElement(DB_Data.Element el, int quality, int width) {
        return readPostedElementFromDBElement(el, new DB_Data.PostedElement(), quality, width);
    }

    /**
     * Reverses the switch in redrawFromAsserDataList_DBElements: 55 gives photo, 56 gives effect,
     * and anything else gives resource.
     */
    public static String getTypeGroup(int type) {
        switch (type) {
            case 55:
                return "photo";
            case 56:
                return "effect";
            default:
                return "resource";
        }
    }

}
