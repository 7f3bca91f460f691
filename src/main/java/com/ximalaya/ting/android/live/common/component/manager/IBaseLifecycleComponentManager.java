package com.ximalaya.ting.android.live.common.component.manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ximalaya.ting.android.live.common.lib.entity.IRoomDetail;

/**
 * A component manager that observes its room page's lifecycle (the page adds it as an observer)
 * and passes each event on to its lifecycle components.
 */
public interface IBaseLifecycleComponentManager<DATA extends IRoomDetail> extends IBaseComponentManager<DATA> {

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
