/*
 * Callback contract for fragment lifecycle steps, with onMyResume added beside the usual
 * create-to-destroy callbacks.
 */
package com.ximalaya.ting.android.lifecycle.annotation;

/**
 * Fragment生命周期回调
 */
public interface XmFragmentLifecycleCallback {

    void onCreate();
    void onStart();
    void onResume();
    void onMyResume();
    void onPause();
    void onStop();
    void onDestroy();
}
