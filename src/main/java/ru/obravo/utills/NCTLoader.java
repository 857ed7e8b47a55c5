/*
 * Loads images through Glide as RxJava streams: each call builds a target bound to the
 * subscriber's emitter, starts the request on the main thread, and clears the target when the
 * subscription is disposed. LoadDataType supplies size limits and caching. Each target takes one
 * slot in a count of loads in flight when built and gives it back when Glide clears it, and the
 * resulting shares are sent to progress as ProgressUnit values. The count and its total are static
 * and shared by every instance, while each instance has its own progress subject.
 */
package ru.obravo.utills;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.miderel.base.L;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;

import ru.obravo.GlideApp;

public class NCTLoader {

    public final static int TIMEOUT = 5000;
    private final static int RESIZE_TO = 1536;
    private final static int STICK_RESIZE_TO = 768;

    /**
     * Each constant holds one RequestOptions built when the enum loads, applied unchanged to every
     * request of that type.
     */
    public enum LoadDataType {
        /**
         * Stickers use the smaller 768 bound; RESOURCE disk caching stores the decoded result
         * rather than the source.
         */
        Sticker(new RequestOptions()
                .downsample(DownsampleStrategy.AT_MOST)
                .override(STICK_RESIZE_TO)
                .timeout(TIMEOUT)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)),

        Texture(new RequestOptions()
                .downsample(DownsampleStrategy.AT_MOST)
                .override(RESIZE_TO)
                .skipMemoryCache(false)
                .timeout(TIMEOUT)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)),

        /**
         * Custom and FileTexture skip the memory cache, so repeat requests decode again, from the
         * disk cache when it holds the image.
         */
        Custom(new RequestOptions()
                .downsample(DownsampleStrategy.AT_MOST)
                .override(RESIZE_TO)
                .skipMemoryCache(true)
                .timeout(TIMEOUT)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)),

        FileTexture(new RequestOptions()
                .downsample(DownsampleStrategy.AT_MOST)
                .override(RESIZE_TO)
                .skipMemoryCache(true)
                .timeout(TIMEOUT)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)),


        /**
         * The Rv types set no size override or timeout; RvStickerIcon caches both source and
         * result (ALL).
         */
        RvIcon(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)),

        RvStickerIcon(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)),

        RvIconCenterCrop(new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));

        public final RequestOptions options;
        LoadDataType(RequestOptions options){
            this.options = options;
        }
    }
    public static class ProgressUnit {
        /**
         * Fractions become whole percentages by scaling and truncation, so 0.75 becomes 75.
         */
        private ProgressUnit(float current_, float expected_) {
            current = (int) (current_ * 100f);
            expected = (int) (expected_ * 100f);
        }

        public boolean completed() {

            return current >= expected;
        }

        public int current, expected;
    }

    private abstract class NCTTarget<T> extends SimpleTarget<T> {
        boolean silent = false;
        private String url;
        final ObservableEmitter<T> bindedEmitter;

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            bindedEmitter.onError(new Exception("Glide load failed"));

        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            super.onLoadCleared(placeholder);
            L.i("onLoadCleared " + counter);
            removeRefCount();
            // Silent loads report nothing until the count reaches zero, so the final completed
            // unit is still sent.
            if (silent && counter != 0)
                return;
            progress.onNext(genProgressUnit());
        }

        /**
         * The total becomes the larger of the slots in use and the caller's expected count, so it
         * never falls below what is already in flight.
         */
        NCTTarget(String url_, ObservableEmitter<T> emitter, int count, boolean slnt) {
            super();
            silent = slnt;
            url = url_;
            bindedEmitter = emitter;
            counter++;
            requestedLoadsNum = counter > count ? counter : count;

            if (slnt)
                return;
            progress.onNext(genProgressUnit());
        }

        private void removeRefCount() {
            counter--;
            // At zero the count is pinned to 0 and the total reset to 1, so the next batch starts
            // fresh and the divisor is never zero.
            if (counter <= 0) {
                if (counter < 0)
                    L.e("removeRefCount count error: " + counter);
                counter = 0;
                requestedLoadsNum = 1;
            }
        }

        private float progress() {
            return (requestedLoadsNum - counter) / requestedLoadsNum;
        }

        /**
         * current is the share not in flight and expected is one step further, capped at the
         * total: with total 4 and 4 in flight this gives 0 and 25, with 3 in flight 25 and 50, and
         * after the last clear the reset makes both 100.
         */
        private ProgressUnit genProgressUnit() {
            return new ProgressUnit((requestedLoadsNum - counter) / requestedLoadsNum,
                    Math.min(requestedLoadsNum, requestedLoadsNum - counter + 1) / requestedLoadsNum);
        }

    }

    /**
     * new Handler() binds to this thread's Looper, so the loader must be built on a Looper thread,
     * and cancellations are posted back to it.
     */
    public NCTLoader(Context cntx) {
        context = cntx;
        uiHandlerl = new Handler();
        counter = 0;
    }

    public void reset() {
        counter = 0;
        requestedLoadsNum = 1;
    }

    public Subject<ProgressUnit> progress = PublishSubject.create();
    private final Context context;

    /**
     * Floats, so the progress division is not integer division; static, so reset on any instance
     * affects all of them.
     */
    private static float requestedLoadsNum = 1;
    private static float counter = 0f;
    private final Handler uiHandlerl;

    private class TextureTarget extends NCTTarget<Bitmap> {


        public TextureTarget(String url_, ObservableEmitter<Bitmap> emitter, int count, boolean b) {
            super(url_, emitter, count, b);
        }

        @Override
        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // Bitmaps go out as onNext only; the stream stays open until disposed or failed.
            bindedEmitter.onNext(resource);
        }
    }

    /**
     * Passes a null observable emitter to the base and keeps its own CompletableEmitter, so
     * failure reporting is overridden to use this field; it is always silent.
     */
    private class CacheTarget extends NCTTarget<File> {

        private CompletableEmitter bindedEmitter;

        public CacheTarget(String url_, CompletableEmitter emitter, int count) {

            super(url_, null, count, true);
            bindedEmitter = emitter;
        }

        @Override
        public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
            bindedEmitter.onComplete();
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            bindedEmitter.onError(new Exception("Glide load failed"));
        }
    }


    public Observable<Bitmap> getTexture(String url, LoadDataType ldt, int loadsCount, boolean silent) {
        return Observable.<Bitmap>create(e -> {
            RequestOptions opts = ldt.options;
            TextureTarget target = new TextureTarget(url, e, loadsCount, silent);
            // Disposal can happen on any thread, so the clear is posted to the handler; clearing
            // runs onLoadCleared and frees the slot.
            e.setCancellable(() -> uiHandlerl.post(() -> GlideApp.with(context).clear(target)));
            GlideApp.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(opts)
                    .into(target);

        }).subscribeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Always silent; the file name is passed as the target's url.
     */
    public Observable<Bitmap> getTexture(File url, LoadDataType ldt, int loadsCount) {
        return Observable.<Bitmap>create(e -> {
            RequestOptions opts = ldt.options;
            TextureTarget target = new TextureTarget(url.getName(), e, loadsCount, true);
            e.setCancellable(() -> uiHandlerl.post(() -> GlideApp.with(context).clear(target)));
            GlideApp.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(opts)
                    .into(target);

        }).subscribeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Completes once Glide has the URL stored as a file in its cache, delivering no value.
     */
    public Completable downloadToCache(String url, LoadDataType ldt, int loadsCount) {
        return Completable.create(e -> {

            RequestOptions opts = ldt.options;
            CacheTarget t = new CacheTarget(url, e, loadsCount);
            e.setCancellable(() -> uiHandlerl.post(() -> GlideApp.with(context).clear(t)));
            GlideApp.with(context)
                    .asFile()
                    .load(url)
                    .apply(opts)
                    .into(t);

        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
