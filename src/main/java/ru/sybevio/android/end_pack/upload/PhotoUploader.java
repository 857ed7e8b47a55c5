/*
 * Sends one picture to a VK album in three blocking steps. It asks for an upload address for the
 * album, posts the file there, then saves the upload using the returned server, photos_list and
 * hash plus the caption. executeAsync runs upload on an io thread and calls the callback on the
 * main thread only after all three steps succeed.
 */
package ru.sybevio.android.end_pack.upload;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads a picture into a VK album with a caption: photos.getUploadServer, a multipart post of the
 * file, then photos.save.
 */
public final class PhotoUploader {
    public interface UploadCallback {
        void onUploadFinished();
    }

    private final String token;
    private final long albumId;
    private final String imagePath;
    private final String caption;
    private final UploadCallback callback;

    public PhotoUploader(String token, long albumId, String imagePath, String caption, UploadCallback callback) {
        this.token = token;
        this.albumId = albumId;
        this.imagePath = imagePath;
        this.caption = caption;
        this.callback = callback;
    }

    Boolean upload() throws Exception {
        // One map serves both API calls, so album_id, put first, is sent again with photos.save
        // alongside the upload's fields.
        Map<String, String> params = new HashMap<>();
        params.put("album_id", String.valueOf(albumId));
        String uploadUrl = VkApi.call("photos.getUploadServer", token, params).getString("upload_url");
        JSONObject uploaded = VkApi.upload(uploadUrl, new File(imagePath));
        params.put("server", uploaded.getString("server"));
        params.put("photos_list", uploaded.getString("photos_list"));
        params.put("hash", uploaded.getString("hash"));
        params.put("caption", caption);
        VkApi.call("photos.save", token, params);
        // The Boolean only gives the Single a non-null value to emit; any failed step surfaces as
        // an exception instead.
        return Boolean.TRUE;
    }

    /** Uploads in the background; the callback runs on the main thread, and not at all on failure. */
    public void executeAsync() {
        Single.fromCallable(this::upload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> callback.onUploadFinished(), e -> Log.e("PhotoUploader", "upload", e));
    }
}
