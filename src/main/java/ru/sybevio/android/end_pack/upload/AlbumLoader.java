/*
 * Fetches the user's photo albums from the VK API and hands them to the callback as a map from a
 * unique display key to album. load does the blocking request and parsing, and executeAsync runs
 * it on an io thread and delivers the map on the main thread.
 */
package ru.sybevio.android.end_pack.upload;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads the user's VK photo albums (photos.getAlbums) and hands them to the callback by title. */
public final class AlbumLoader {
    public static final class Album {
        public final long id;
        public final String title;

        public Album(long id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    public interface AlbumCallback {
        void showAlbumPicker(Map<String, Album> albums);
    }

    private final String token;
    private final AlbumCallback callback;

    public AlbumLoader(String token, AlbumCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    Map<String, Album> load() throws Exception {
        JSONObject response = VkApi.call("photos.getAlbums", token, Collections.<String, String>emptyMap());
        JSONArray items = response.getJSONArray("items");
        // LinkedHashMap keeps the keys in the order the response lists the items.
        Map<String, Album> albums = new LinkedHashMap<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Album album = new Album(item.getLong("id"), item.optString("title"));
            String key = album.title;
            // A repeated title gets the album id appended until the key is free: albums titled
            // "Trip" with ids 7 and 9 give the keys "Trip" and "Trip (9)". If a third album, id 9
            // again, also had that title, the loop would run twice and give "Trip (9) (9)".
            while (albums.containsKey(key)) {
                key = key + " (" + album.id + ")";
            }
            albums.put(key, album);
        }
        return albums;
    }

    /** Loads in the background; the callback runs on the main thread, and not at all on failure. */
    public void executeAsync() {
        Single.fromCallable(this::load)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::showAlbumPicker, e -> Log.e("AlbumLoader", "albums", e));
    }
}
