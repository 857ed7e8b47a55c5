package ru.obravo.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the session id and profile, mirrored into the private "userData" preferences file.
 */
public class SessionKeeper {

    private Context context;

    public final InternalData.Profile user;

    public final String id;

    private static final String SESSION_ID = "SESSION_ID";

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
        // The session id alone decides whether a cached session exists. Without it, the other
        // stored keys are ignored.
        if(sessionId == null) return null;
        // A missing ID reads as 0 and missing counts as 0.
        InternalData.Profile body = new InternalData.Profile(preferences.getString("NAME", null), preferences.getLong("ID", 0));
        body.picture = preferences.getString("PICTURE", null);
        // The lowercase "cover" key must match the one written in updateCache.
        body.cover = preferences.getString("cover", null);
        body.subscribers = preferences.getInt("SUBSCRIBERS", 0);
        body.following = preferences.getInt("FOLLOWING", 0);
        return new SessionKeeper(context, body, sessionId);
    }

    public void updateCache(){
        SharedPreferences preferences = context.getSharedPreferences("userData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SESSION_ID, id);
        editor.putString("PICTURE", user.picture);
        editor.putString("cover", user.cover);
        editor.putString("NAME", user.name);
        editor.putInt("SUBSCRIBERS", user.subscribers);
        editor.putInt("FOLLOWING", user.following);
        editor.putLong("ID", user.id);
        // apply writes in the background. A process kill right after may lose the write.
        editor.apply();
    }

    public void clear(){
        // Removes every key in "userData", not only the session id.
        context.getSharedPreferences("userData", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public void update(InternalData.Profile body){
        // Passing the held profile itself skips the copy and the cache write.
        if(user == body) return;
        user.picture = body.picture;
        user.name = body.name;
        user.cover = body.cover;
        user.subscribers = body.subscribers;
        user.following = body.following;
        // The profile is changed in place, so every holder of user sees the new values. The
        // session id stays the same.
        user.id = body.id;
        updateCache();
    }
}
