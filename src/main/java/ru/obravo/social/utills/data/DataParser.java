package ru.obravo.social.utills.data;

import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.obravo.App;
import ru.obravo.api.ElementsApi;
import ru.obravo.api.MiscApi;
import ru.obravo.data.DB_Data;
import ru.obravo.data.InternalData;

public class DataParser {

    /**
     * Every field is required: a missing key throws, and readRecentComments then stops at that
     * comment. The avatar is stored as a full URL under the userpics folder.
     */
    public static InternalData.Comment readComment(JSONObject o) throws Exception {
        InternalData.Comment comment = new InternalData.Comment(o.getString("nickname"), o.getLong("comment_id"));
        comment.tag = o.getString("author_id");
        comment.picture = "https://avatanplus.com/files/userpics/" + o.getString("avatar_small");
        comment.date = o.getString("date_added");
        comment.text = o.getString("text");
        return comment;
    }

    /**
     * Keeps only the last three comments, in array order. For 5 items the loop reads indexes 2, 3
     * and 4. A null or empty string gives an empty list, and a parse error returns whatever was
     * read before it.
     */
    public static ArrayList<InternalData.Comment> readRecentComments(String commentJson) {
        ArrayList<InternalData.Comment> recentComments = new ArrayList<>(3);
        if (commentJson == null || commentJson.isEmpty()) return recentComments;

        try {
            JSONArray arr = new JSONArray(commentJson);
            int startingPosition = arr.length() > 2 ? arr.length() - 3 : 0;
            for (int i = startingPosition; i < arr.length(); i++)
                recentComments.add(readComment(arr.getJSONObject(i)));
        } catch (Exception ignore) {
        }

        return recentComments;
    }

    /**
     * Each non-empty tag becomes "#name" plus two trailing spaces, so the spans can be joined
     * directly. A parse error keeps the tags already read.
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
     * Returns width / height of the original picture, for example 1600x900 gives about 1.778. Any
     * missing key or unparsable JSON leaves the default of 0.5.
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

    public static DB_Data.Element redrawFromAsserDataList_DBElements(ElementsApi.AssetDataElement el, int type) {

        DB_Data.Element element = new DB_Data.Element();

        element.name = el.name;
        element.id = el.element_id;
        // Falls back to obj_type. This writes back into the passed-in el, not just the result.
        if (el.type == null && el.obj_type != null) {
            el.type = el.obj_type;
        }
        // unknown types keep the element's default type
        switch (el.type) {
            case "photo":
                element.type = 55;
                break;
            case "resource":
                element.type = type;
                break;
            case "effect":
                element.type = 56;
                break;
        }

        element.picture = el.picture;
        element.pictureOriginal = el.picture_original;
        // Despite the name, this stores a width/height ratio. pictureElementFromDBElement turns it
        // into a height.
        element.suggestedHeight = readImageRatio(el.image_sizes);

        element.myFav = el.auth_fav_state == 1;
        element.myLike = el.auth_like_state == 1;

        element.reaction_cnt = el.like_cnt + el.fav_cnt;

        element.owner = new InternalData.Element(el.nickname, el.user_id);
        element.owner.picture = el.avatar_small;

        // text and tag hold the raw comments and tags JSON. They are parsed only in
        // readPostedElementPublicFromDBElement.
        element.text = el.comments_json;
        element.tag = el.tags;

        element.date = el.date_added;
        element.comments_cnt = el.comments_cnt;

        if (el instanceof ElementsApi.ElementContentHolder) {
            element.content = ((ElementsApi.ElementContentHolder) el).effect_content;
        }

        return element;
    }

    public static List<DB_Data.Asset> redrawFromAsserDataList_DBAssets(List<ElementsApi.AssetDataElement> list, int type) {
        List<DB_Data.Asset> assets = new ArrayList<>(list.size());
        for (ElementsApi.AssetDataElement el : list) {
            assets.add(redrawFromAsserDataList_DBAssets(el, type));
        }
        return assets;
    }

    public static DB_Data.Asset redrawFromAsserDataList_DBAssets(ElementsApi.AssetDataElement el, int type) {
        DB_Data.Asset asset = new DB_Data.Asset();
        asset.name = el.name;
        asset.id = el.asset_id;

        asset.picture = el.picture;
        asset.type = type;

        // For assets, tag carries the count, not a tag string.
        asset.tag = el.count;
        return asset;
    }

    public static List<DB_Data.Element> redrawFromAsserDataList_DBElements(List<ElementsApi.AssetDataElement> obj) {
        List<DB_Data.Element> elements = new ArrayList<>(obj.size());
        for (ElementsApi.AssetDataElement el : obj) {
            // Each element uses its own resource_type for the "resource" case.
            elements.add(redrawFromAsserDataList_DBElements(el, el.resource_type));
        }
        return elements;
    }

    public static List<InternalData.User> redrawFromUserBaseList_DBElements(List<MiscApi.UserBase> list) {
        List<InternalData.User> users = new ArrayList<>(list.size());
        for (MiscApi.UserBase baseUser : list) {
            InternalData.User user = new InternalData.User(baseUser.nickname, baseUser.id);
            users.add(user);
            user.isMutual = baseUser.is_mutual == 1;
            user.picture = baseUser.avatar_small;
        }
        return users;
    }

    public static ArrayList<InternalData.PictureElement> convertDBintoPictureElement(List<DB_Data.Element> obj) {
        ArrayList<InternalData.PictureElement> elements = new ArrayList<>(obj.size());
        for (DB_Data.Element el : obj) {
            elements.add(pictureElementFromDBElement(el, 0, 1));
        }
        return elements;
    }

    public static InternalData.PictureElement pictureElementFromDBElement(DB_Data.Element el, InternalData.PictureElement element, int quality, int width) {
        element.name = el.name;
        element.id = el.id;
        element.type = el.type;
        element.picture = el.picture;
        element.pictureOriginal = el.pictureOriginal;

        makeFullPicPath(element, quality);

        // Height = width / ratio, truncated. Width 1080 at ratio 1.778 gives 607. With the default
        // ratio 0.5, width 1 gives 2.
        element.suggestedHeight = (int) ((float) width / el.suggestedHeight);
        return element;
    }

    /**
     * Prepends on every call, so calling it twice on the same element doubles the prefix.
     * pictureOriginal is prefixed only when it is non-empty.
     */
    public static void makeFullPicPath(InternalData.PictureElement el, int quality) {
        String pref = getPrefix(el.type, quality);
        el.picture = pref + el.picture;
        if (el.pictureOriginal != null && !el.pictureOriginal.isEmpty())
            el.pictureOriginal = pref + el.pictureOriginal;
    }

    /**
     * Type picks the folder: 55 is photos/, 56 is effects/, anything else is resources/. The
     * quality folder comes after. For example, type 55 at quality 1 ends in photos/mid/.
     */
    public static String getPrefix(int type, int quality) {
        String prefix = "https://avatanplus.com/files/";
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

    public static List<DB_Data.Asset> makeFullPicPath(List<DB_Data.Asset> elements, int type, int quality) {
        String pref = getPrefix(type, quality);
        for (DB_Data.Asset el : elements) {
            el.picture = pref + el.picture;
        }
        return elements;
    }

    /**
     * Replaces only the first occurrence of small, mid or original anywhere in the string. Quality
     * maps as in getPicFolder: 0 is small, 1 is mid, anything else is original.
     */
    public static String changePicQuality(String picture, int quality) {
        return picture.replaceFirst("(small|mid|original)",
                quality == 0 ? "small" : quality == 1 ? "mid" : "original");
    }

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

    public static InternalData.PostedElement readPostedElementFromDBElement(DB_Data.Element el, InternalData.PostedElement element, int quality, int width) {
        // The cast holds because the helper fills and returns the same PostedElement it was given.
        element = (InternalData.PostedElement) pictureElementFromDBElement(el, element, quality, width);
        // The fav icon is hidden on the viewer's own elements and on photos (55). With no session,
        // only photos hide it.
        element.isFavIconVisible =
                (App.session == null || el.owner.id != App.session.user.id) &&
                        element.type != 55;
        element.type = el.type;
        element.reaction_cnt = el.reaction_cnt;
        element.myFav = el.myFav;
        element.myLike = el.myLike;
        element.owner = new InternalData.Element(el.owner.name, el.owner.id);
        element.owner.picture = "https://avatanplus.com/files/userpics/" + el.owner.picture;
        element.date = el.date;
        return element;
    }

    public static InternalData.PostedElementPublic readPostedElementPublicFromDBElement(DB_Data.Element el, int quality, int width) {
        InternalData.PostedElementPublic element = new InternalData.PostedElementPublic();
        // Fills element in place, so the returned reference is not needed.
        readPostedElementFromDBElement(el, element, quality, width);
        element.recentComments = DataParser.readRecentComments(el.text);
        element.tags = DataParser.readTags(el.tag);
        return element;
    }

    public static InternalData.PictureElement pictureElementFromDBElement(DB_Data.Element el, int quality, int width) {
        return pictureElementFromDBElement(el, new InternalData.PictureElement(), quality, width);
    }

    public static InternalData.PostedElement readPostedElementFromDBElement(DB_Data.Element el, int quality, int width) {
        return readPostedElementFromDBElement(el, new InternalData.PostedElement(), quality, width);
    }

    /**
     * Reverse of the type codes set in redrawFromAsserDataList_DBElements. Unknown codes count as
     * "resource".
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
