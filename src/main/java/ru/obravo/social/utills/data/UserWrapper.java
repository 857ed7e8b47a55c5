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
     * Returns null when NAME is absent, which is the marker for "no user passed". The Intent form
     * reads only id, picture and mutual flag, not cover or counters.
     */
    public static InternalData.Profile grabUser(Intent intent) {
        InternalData.Profile user = new InternalData.Profile("", 0);
        user.name = intent.getStringExtra(UserWrapper.NAME);
        if (user.name == null) return null;

        user.id = intent.getLongExtra(UserWrapper.ID, 0);
        user.picture = intent.getStringExtra(UserWrapper.PICTURE);
        user.isMutual = intent.getBooleanExtra(UserWrapper.IS_MUTUAL, false);
        return user;
    }

    /**
     * Reads the keys written by wrapUserIntoBundle. Missing counters default to 0 and missing id
     * to 0.
     */
    public static InternalData.Profile grabUser(Bundle args) {
        InternalData.Profile user = new InternalData.Profile("", 0);
        user.name = args.getString(UserWrapper.NAME, null);
        if (user.name == null) return null;

        user.id = args.getLong(UserWrapper.ID);
        user.picture = args.getString(UserWrapper.PICTURE);
        user.cover = args.getString(UserWrapper.COVER);
        user.subscribers = args.getInt(UserWrapper.SUBSCRIBERS, 0);
        user.following = args.getInt(UserWrapper.FOLLOWING, 0);
        user.isMutual = args.getBoolean(UserWrapper.IS_MUTUAL, false);
        return user;
    }

    public static Bundle wrapUserIntoBundle(InternalData.Profile user) {
        return wrapUserIntoBundle(user, new Bundle());
    }

    public static Bundle wrapUserIntoBundle(InternalData.Profile user, Bundle args) {
        args.putString(UserWrapper.PICTURE, user.picture);
        args.putLong(UserWrapper.ID, user.id);
        args.putString(UserWrapper.COVER, user.cover);
        args.putString(UserWrapper.NAME, user.name);
        args.putInt(UserWrapper.SUBSCRIBERS, user.subscribers);
        args.putInt(UserWrapper.FOLLOWING, user.following);
        args.putBoolean(UserWrapper.IS_MUTUAL, user.isMutual);
        return args;
    }

    public static Bundle wrapElementIntoBundle(InternalData.Element element) {
        return wrapElementIntoBundle(element, new Bundle());
    }

    /**
     * Reuses the NAME, PICTURE and ID keys of the user format, so a single bundle cannot carry
     * both a user and an element.
     */
    public static Bundle wrapElementIntoBundle(InternalData.Element element, Bundle args) {
        L.i("TODO: wrapElementIntoBundle: not whole element");
        args.putString(UserWrapper.NAME, element.name);
        args.putString(UserWrapper.PICTURE, element.picture);
        args.putLong(UserWrapper.ID, element.id);
        args.putString("tag", element.tag);
        return args;
    }

    /**
     * Carries only the element's database id. The receiver must look the element up itself.
     */
    public static Bundle wrapPublicElementIntoBundle(long DB_STATIC_ID_element) {
        Bundle args = new Bundle(1);
        args.putLong(ELEMENT_DB_STATIC_ID, DB_STATIC_ID_element);
        return args;
    }

    public static InternalData.Element readElementFromBundle(Bundle args) {
        InternalData.Element element = new InternalData.Element(
                args.getString(UserWrapper.NAME),
                args.getLong(UserWrapper.ID, -1),
                args.getString(UserWrapper.PICTURE)
        );
        element.tag = args.getString("tag");
        // A missing ID reads as -1 and yields null. An element whose real id is -1 is
        // indistinguishable from "no element".
        return element.id == -1 ? null : element;
    }

}
