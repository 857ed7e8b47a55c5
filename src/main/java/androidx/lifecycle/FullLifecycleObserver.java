/*
 * Observer interface with one callback per lifecycle step, from create through destroy.
 */
package androidx.lifecycle;

public interface FullLifecycleObserver extends LifecycleObserver {
    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
