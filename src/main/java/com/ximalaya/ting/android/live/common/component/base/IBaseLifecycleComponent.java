package com.ximalaya.ting.android.live.common.component.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ximalaya.ting.android.live.common.lib.entity.IRoomDetail;

/**
 * A component that follows the lifecycle of its component manager: the manager adds it as an
 * observer, so each event of the manager reaches the method of the same name.
 */
public interface IBaseLifecycleComponent<DATA extends IRoomDetail, V extends IBaseComponentView> extends IBaseComponent<DATA, V> {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onAnyLifeCycle(LifecycleOwner owner, Lifecycle.Event event);
}
