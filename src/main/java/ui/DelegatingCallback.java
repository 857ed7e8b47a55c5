/*
 * One class stands in for several callback interfaces, and each method casts target to the type
 * its role needs. a(Object) handles a gallery permission result for ImageBrowserActivity. accept()
 * switches on classId between effect failure, editor event and texture failure.
 * onPermissionRequest() requests storage access. The remaining methods forward to
 * ItemCounter.countOf, d71.b or a CountDownLatch.
 */
package ui;

import android.os.Build;
import android.widget.Toast;

import analytics.Analytics;

import com.yandex.mobile.ads.impl.d71;
import com.yandex.mobile.ads.impl.eg_2;
import com.yandex.mobile.ads.impl.tq;

import e6.b0_2;
import e6.i_2;

import app.editor.EffectManager;

import events.EditorEvent;

import app.gallery.browser.ImageBrowserController;
import app.gallery.browser.InAppUpdateHandler;

import app.map.gesture.TaggedValue;

import gl.CountedTexture;

import items.CountLimited;
import items.ItemAdapter;
import items.ItemCounter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import app.macros.ImageScene;
import app.macros.TextureBrush;

import notifier.ChangeNotifier;

import od.k_2;

import p7.p0;

import permissions.PermissionRequester;

import app.prefetch.FunctionPredicateConsumer;

import ru.obravo.R;
import ru.obravo.editor.select.ImageBrowserActivity;

public final class DelegatingCallback implements
    e6.a_2,
    ItemAdapter.Listener,
    CountLimited.CountLimitedValidator,
    tq.b_2,
    ic.c_2,
    androidx.activity.result.a_2
{
    // Selects which of the merged callbacks this instance performs in accept()
    public final int classId;
    /**
     * Its runtime type must match the method the caller will use, or the cast there throws
     * ClassCastException.
     */
    public final Object target;

    public DelegatingCallback(int i, Object obj) {
        this.classId = i;
        this.target = obj;
    }

    @Override
    public final void a(Object obj) {
        ImageBrowserActivity activity = (ImageBrowserActivity) this.target;
        Boolean it = (Boolean) obj;
        int i = ImageBrowserActivity.DEFAULT_INDEX;
        k_2.f(activity, "this$0");
        k_2.e(it, "isGranted");
        // On grant, the browser callback reloads. When an update manager and its info task both
        // exist, an InAppUpdateHandler wrapped in a FunctionPredicateConsumer is registered
        // through q().
        if (it) {
            ImageBrowserController.ImageBrowserListener callback = activity.ocallback;
            if (callback != null) {
                callback.reload();
            }
            com.google.android.play.core.appupdate.b_2 updateManager = activity.updateManager;
            if (updateManager != null) {
                b0_2 updateInfo = updateManager.a();
                if (updateInfo != null) {
                    updateInfo.q(new FunctionPredicateConsumer(new InAppUpdateHandler(activity), 4));
                    return;
                }
                return;
            }
            return;
        }
        // On denial, a toast with duration 1, the long length, shows the no-permission message.
        Toast.makeText(activity, R.string.nogalleryperm, 1).show();
    }

    @Override
    public final void accept(Object obj) {
        int i = this.classId;
        final Object obj2 = this.target;
        switch (i) {
            case 5:
                EffectManager effectManager = (EffectManager) obj2;
                Throwable th = (Throwable) obj;
                // Calls f() on loadDisposables before pushing a text message and a TaggedValue to
                // the ChangeNotifier streams.
                effectManager.loadDisposables.f();
                ChangeNotifier.messages.d("no face detected");
                ChangeNotifier.taggedValues.d(new TaggedValue<>(12838224, 2));
                return;
            case 6:
                ((ImageScene) obj2).handleEvent((EditorEvent) obj);
                return;
            default:
                // Any classId other than 5 or 6 is handled as a texture failure.
                TextureBrush textureBrush = (TextureBrush) obj2;
                Throwable th2 = (Throwable) obj;
                textureBrush.getClass();
                Analytics.log("onTextureFailed: 118");
                // Without a paint target nothing more happens. Otherwise a CountedTexture built
                // from a fixed asset name replaces the layer and onPaintTextureReady() runs.
                if (textureBrush.paintTarget != null) {
                    textureBrush.textureLayer = new CountedTexture("empty.png");
                    textureBrush.onPaintTextureReady();
                    return;
                }
                return;
        }
    }

    public final void onPermissionRequest(PermissionRequester.PermissionEmitterImpl emitter) {
        PermissionActivity activity = (PermissionActivity) this.target;
        k_2.f(activity, "this$0");
        activity.setPermissionEmitter(emitter);
        // API 29 and above request read access; older versions request write access.
        int sdk = Build.VERSION.SDK_INT;
        String permission;
        if (sdk >= 29) {
            permission = "android.permission.READ_EXTERNAL_STORAGE";
        } else {
            permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        }
        // A result of 0 means granted, so the emitter is told at once and no dialog is shown.
        if (a0.a_2.a(activity, permission) == 0) {
            emitter.onGranted();
        } else {
            int ignored = z.d_2.b;
            // The rationale check exists only from API 23; below that it counts as false.
            if (sdk >= 23 ? activity.shouldShowRequestPermissionRationale(permission) : false) {
                Toast.makeText(activity, R.string.nogalleryperm, 1).show();
            }
            String[] permissions = {permission};
            // The request code comes from the activity, so its result handling can match this
            // request.
            z.d_2.c(activity.getPermissionRequestCode(), activity, permissions);
        }
    }

    @Override
    public int getLimit() {
        // The limit is recomputed from the target counter on every call.
        return ItemCounter.countOf((ItemCounter) this.target);
    }

    @Override
    public final tq a(eg_2 eg_2Var) {
        // Delegates to d71.b with the stored tq and the given argument.
        return d71.b((tq) this.target, eg_2Var);
    }

    @Override
    public final Object f(i_2 task) {
        CountDownLatch countDownLatch = (CountDownLatch) this.target;
        ExecutorService executorService = p0.a;
        // Counts the latch down once per call, whatever the task, and returns null.
        countDownLatch.countDown();
        return null;
    }
}
