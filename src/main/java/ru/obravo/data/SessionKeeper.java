/*
 * Keeps the signed-in session id and its profile, and mirrors both into the private "userData"
 * SharedPreferences file. current() builds an instance from App's static session fields and takes
 * the other profile fields from the cache when a cached session exists. restoreFromCache rebuilds
 * one from the preferences alone. update copies a new profile onto the held one and writes it
 * through with updateCache, and clear wipes the whole file. Both updateCache and clear need the
 * context set by the public constructor.
 */
package ru.obravo.data;

import android.content.Context;
import android.content.SharedPreferences;

import ru.obravo.App;

public class SessionKeeper {

    /**
     * Set only by the public constructor; updateCache and clear read preferences through it.
     */
    private Context context;

    public final InternalData.Profile user;

    public final String id;

    // The keys App and the sign-in screen keep the session under.
    private static final String SESSION_ID = "session_id";
    private static final String USER_ID = "userID";

    /**
     * The session App holds (App.sessionId, App.userId), with the profile last cached here; null
     * when signed out.
     */
    public static SessionKeeper current() {
        if (App.sessionId == null) return null;
        SessionKeeper cached = restoreFromCache(App.app);
        // Only the cached profile fields are taken. The session id comes from App.sessionId and
        // the user id is forced to App.userId even if the cache stored another.
        InternalData.Profile user = cached != null ? cached.user : new InternalData.Profile(App.userId, null, 0, 0);
        user.setId(App.userId);
        return new SessionKeeper(App.app, user, App.sessionId);
    }

    public SessionKeeper(Context context, InternalData.Profile user, String id){
        this(user, id);
        this.context = context;
    }

    private SessionKeeper(InternalData.Profile user, String id){
        this.user = user;
        this.id = id;
    }

    public static SessionKeeper restoreFromCache(Context context){
        SharedPreferences preferences = context.getSharedPreferences("userData", Context.MODE_PRIVATE);
        String sessionId = preferences.getString(SESSION_ID, null);
        // A cache without a session id counts as signed out, even if profile keys remain.
        if(sessionId == null) return null;
        // A missing user id reads as 0, missing name and picture as empty strings, and a missing
        // cover as null.
        InternalData.Profile body = new InternalData.Profile(preferences.getLong(USER_ID, 0), null, 0, 0);
        body.setName(preferences.getString("NAME", ""));
        body.setPicture(preferences.getString("PICTURE", ""));
        body.setCover(preferences.getString("cover", null));
        body.setFollowers(preferences.getInt("SUBSCRIBERS", 0));
        body.setFollowing(preferences.getInt("FOLLOWING", 0));
        return new SessionKeeper(context, body, sessionId);
    }

    public void updateCache(){
        SharedPreferences preferences = context.getSharedPreferences("userData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SESSION_ID, id);
        editor.putString("PICTURE", user.getPicture());
        editor.putString("cover", user.getCover());
        editor.putString("NAME", user.getName());
        editor.putInt("SUBSCRIBERS", user.getFollowers());
        editor.putInt("FOLLOWING", user.getFollowing());
        editor.putLong(USER_ID, user.getId());
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting errors.
        editor.apply();
    }

    public void clear(){
        // Removes every key in "userData", not only those written by updateCache.
        context.getSharedPreferences("userData", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public void update(InternalData.Profile body){
        // The profile is copied field by field into the existing object, so anyone holding user
        // sees the change. Passing the same instance skips this and also skips the cache write.
        if(user == body) return;
        user.setPicture(body.getPicture());
        user.setName(body.getName());
        user.setCover(body.getCover());
        user.setFollowers(body.getFollowers());
        user.setFollowing(body.getFollowing());
        user.setId(body.getId());
        updateCache();
    }
}
