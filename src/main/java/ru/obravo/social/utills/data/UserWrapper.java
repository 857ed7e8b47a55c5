/*
 * Moves profiles and elements between screens as Intent extras and Bundle arguments, under the key
 * constants. wrapUserIntoBundle writes every key that grabUser(Bundle) reads. Elements reuse the
 * NAME, PICTURE and ID keys, and public elements travel only as a database id. Readers return null
 * when their marker is missing: no NAME for a user, no ID for an element.
 */
package ru.obravo.social.utills.data;

import android.content.Intent;
import android.os.Bundle;

import com.miderel.base.L;

import ru.obravo.data.InternalData;

public class UserWrapper {

    public static final String FOLLOWING = "FOLLOWING";
    public static final String SUBSCRIBERS = "SUBSCRIBERS";
    public static final String COVER = "cover";
    public static final String PICTURE = "PICTURE";
    public static final String NAME = "NAME";
    public static final String IS_MUTUAL = "IS_MUTUAL";
    public static final String ID = "ID";

    public static final String ELEMENT = "ELEMENT";
    public static final String ELEMENT_DB_STATIC_ID = "ELEMENT_DB_STATIC_ID";

    /**
     * Reads only name, id, picture and the mutual flag from the Intent. The id defaults to 0,
     * picture to "" and mutual to false, and the other fields keep the constructor's values.
     */
    public static InternalData.Profile grabUser(Intent intent) {
        InternalData.Profile user = new InternalData.Profile(0, null, 0, 0);
        // The profile's name and picture can't hold null, so the marker is checked before.
        if (intent.getStringExtra(UserWrapper.NAME) == null) return null;
        user.setName(intent.getStringExtra(UserWrapper.NAME));

        user.setId(intent.getLongExtra(UserWrapper.ID, 0));
        user.setPicture(intent.getStringExtra(UserWrapper.PICTURE) == null ? "" : intent.getStringExtra(UserWrapper.PICTURE));
        user.setMutual(intent.getBooleanExtra(UserWrapper.IS_MUTUAL, false));
        return user;
    }

    public static InternalData.Profile grabUser(Bundle args) {
        InternalData.Profile user = new InternalData.Profile(0, null, 0, 0);
        if (args.getString(UserWrapper.NAME, null) == null) return null;
        user.setName(args.getString(UserWrapper.NAME));

        user.setId(args.getLong(UserWrapper.ID));
        user.setPicture(args.getString(UserWrapper.PICTURE, ""));
        // Cover has no default, so a missing key leaves it null; the counts default to 0.
        user.setCover(args.getString(UserWrapper.COVER));
        user.setFollowers(args.getInt(UserWrapper.SUBSCRIBERS, 0));
        user.setFollowing(args.getInt(UserWrapper.FOLLOWING, 0));
        user.setMutual(args.getBoolean(UserWrapper.IS_MUTUAL, false));
        return user;
    }

    public static Bundle wrapUserIntoBundle(InternalData.Profile user) {
        return wrapUserIntoBundle(user, new Bundle());
    }

    /**
     * Writes into the given Bundle, replacing any earlier values under the same keys, and returns
     * it.
     */
    public static Bundle wrapUserIntoBundle(InternalData.Profile user, Bundle args) {
        args.putString(UserWrapper.PICTURE, user.getPicture());
        args.putLong(UserWrapper.ID, user.getId());
        args.putString(UserWrapper.COVER, user.getCover());
        args.putString(UserWrapper.NAME, user.getName());
        args.putInt(UserWrapper.SUBSCRIBERS, user.getFollowers());
        args.putInt(UserWrapper.FOLLOWING, user.getFollowing());
        args.putBoolean(UserWrapper.IS_MUTUAL, user.isMutual());
        return args;
    }

    public static Bundle wrapElementIntoBundle(InternalData.SimpleElement element) {
        return wrapElementIntoBundle(element, new Bundle());
    }

    /**
     * Writes only name, picture and id, under the user keys, so grabUser(Bundle) on this Bundle
     * yields a profile with that name and id and a null cover.
     */
    public static Bundle wrapElementIntoBundle(InternalData.SimpleElement element, Bundle args) {
        L.i("TODO: wrapElementIntoBundle: not whole element");
        args.putString(UserWrapper.NAME, element.getName());
        args.putString(UserWrapper.PICTURE, element.getPicture());
        args.putLong(UserWrapper.ID, element.getId());
        return args;
    }

    /**
     * The Bundle holds one entry: the element's database id under ELEMENT_DB_STATIC_ID.
     */
    public static Bundle wrapPublicElementIntoBundle(long DB_STATIC_ID_element) {
        Bundle args = new Bundle(1);
        args.putLong(ELEMENT_DB_STATIC_ID, DB_STATIC_ID_element);
        return args;
    }

    public static InternalData.SimpleElement readElementFromBundle(Bundle args) {
        // The current SimpleElement keeps no tag, so only name, picture and id travel.
        InternalData.SimpleElement element = new InternalData.SimpleElement(
                args.getLong(UserWrapper.ID, -1),
                args.getString(UserWrapper.PICTURE, ""),
                args.getString(UserWrapper.NAME, "")
        );
        // -1 marks a missing id, so an element stored with id -1 also reads back as null.
        return element.getId() == -1 ? null : element;
    }

}
