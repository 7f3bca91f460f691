/*
 * Holds a subclass's components in creation order and drives them through a fixed sequence. init
 * creates them, registers the lifecycle-aware ones as observers, then initializes each one with
 * the view; bindData followed by bindDataEnd fans room data out, and switchRoom forwards room
 * changes. The manager is its own LifecycleOwner: its onCreate through onDestroy calls become
 * lifecycle events that reach the registered components. Components are keyed by the full name of
 * their class, so there is at most one per class.
 */
package com.ximalaya.ting.android.live.common.component.manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.ximalaya.ting.android.live.common.component.base.IBaseComponent;
import com.ximalaya.ting.android.live.common.component.base.IBaseComponentView;
import com.ximalaya.ting.android.live.common.component.base.IBaseLifecycleComponent;
import com.ximalaya.ting.android.live.common.component.data.CommonLiveData;
import com.ximalaya.ting.android.live.common.lib.entity.IRoomDetail;
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 组件的管理类
 * 依据{@link IBaseComponentManager} 实现。
 * 只负责管理组件相关的事宜，
 * {@link IBaseLifecycleComponentManager} 周期相关的事宜，包括组件的生命周期观察者方式。
 */
abstract public class BaseComponentManagerImpl<DATA extends IRoomDetail> implements IBaseLifecycleComponentManager<DATA> {

    /**
     * 管理下的所有子组件列表
     */
    protected Map<String, IBaseComponent> mComponents = new LinkedHashMap<>();
    /**
     * Owned by this manager; every lifecycle event the manager receives is dispatched through it
     * to the components added in onCreateComponentEnd.
     */
    private LifecycleRegistry mLifecycleRegister = new LifecycleRegistry(this);


    @Override
    public void bindData(CommonLiveData<DATA> data) {
        LiveHelper.Log.i("common_scaffold", "BaseComponentManagerImpl-bindData");
        // Every component gets bindData before any component gets bindDataEnd, each pass in
        // insertion order.
        for (IBaseComponent component : mComponents.values()) {
            component.bindData(data);
        }
        bindDataEnd(data);
    }

    @Override
    public void bindDataEnd(CommonLiveData<DATA> data) {
        LiveHelper.Log.i("common_scaffold", "BaseComponentManagerImpl-bindDataEnd");
        for (IBaseComponent component : mComponents.values()) {
            component.bindDataEnd(data);
        }
    }

    @Override
    public void createAllComponents() {
        // The end hook runs after the subclass's createComponents so that it sees every component
        // that call added.
        createComponents();
        onCreateComponentEnd();
    }

    @Override
    public void onCreate() {
        LiveHelper.Log.i("common_scaffold", "BaseComponentManagerImpl-onCreate");
        mLifecycleRegister.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        LiveHelper.Log.i("common_scaffold", "BaseComponentManagerImpl-onStart");
        mLifecycleRegister.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        LiveHelper.Log.i("common_scaffold", "BaseComponentManagerImpl-onResume");
        mLifecycleRegister.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        LiveHelper.Log.i("common_scaffold", "BaseComponentManagerImpl-onPause");
        mLifecycleRegister.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop() {
        LiveHelper.Log.i("common_scaffold", "BaseComponentManagerImpl-onStop");
        mLifecycleRegister.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        LiveHelper.Log.i("common_scaffold", "BaseComponentManagerImpl-onDestroy");

        mLifecycleRegister.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Empty hook; no code in this class routes the manager's own lifecycle events here.
     */
    @Override
    public void onAnyLifeCycle(LifecycleOwner owner, Lifecycle.Event event) {

    }

    @Override
    public <C extends IBaseComponent> C getComponent(Class<C> clazz) {
        // Lookup is by the exact class name used at registration, so asking for a supertype or an
        // interface returns null; an empty map also yields null.
        if (mComponents == null || mComponents.size() <= 0) {
            return null;
        }
        return (C) mComponents.get(clazz.getName());
    }

    @Override
    public Map<String, IBaseComponent> getComponents() {
        return mComponents;
    }

    /**
     * Builds the component by reflection, so its class needs an accessible no-argument
     * constructor; any failure is printed and nothing is added. Registering the same class twice
     * replaces the earlier instance under the same key.
     */
    public <C extends IBaseComponent> void newComponent(Class<C> clazz) {
        C c = null;
        try {
            c = (C) Class.forName(clazz.getName()).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (c != null) {
            mComponents.put(clazz.getName(), c);
            LiveHelper.Log.i("common_scaffold", "BaseComponentManagerImpl-newComponent");
        }

    }


    @Override
    public void onCreateComponentEnd() {
        LiveHelper.Log.i("common_scaffold", "BaseComponentManagerImpl-onCreateComponentEnd");
        //执行各个创建组件组件的后续。
        for (IBaseComponent component : mComponents.values()) {
            // Components that do not implement IBaseLifecycleComponent get neither the end hook
            // nor lifecycle events from this loop. Adding an observer brings it up to the
            // registry's current state right away.
            if (component instanceof IBaseLifecycleComponent) {
                //创建完毕。
                component.onCreateComponentEnd();
                //组件的周期跟随自身的周期。
                //把这个组件加入到自身的周期观察中，也就是把onCreate等接口直接传递给该组件。
                getLifecycle().addObserver(component);
                LiveHelper.Log.i("common_scaffold", "BaseComponentManagerImpl-" + "把" + component.getClass().getSimpleName() + "加到生命周期观察者");

            }
        }
    }


    @Override
    public void init(IBaseComponentView view) {
        LiveHelper.Log.i("common_scaffold", "BaseComponentManagerImpl-init");
        // All components are created and registered before any of them receives init, so each init
        // can already find its siblings through getComponent.
        createAllComponents();
        for (IBaseComponent component : mComponents.values()) {
            component.init(view);
        }
        onInitComponentEnd();


    }

    @Override
    public void onInitComponentEnd() {
        LiveHelper.Log.i("common_scaffold", "BaseComponentManagerImpl-onInitComponentEnd");

        for (IBaseComponent component : mComponents.values()) {
            component.onInitComponentEnd();
        }

    }

    /**
     * By default back presses are left unhandled; subclasses override this to consume them.
     */
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void switchRoom(long roomId) {
        for (IBaseComponent component : mComponents.values()) {
            component.switchRoom(roomId);
        }
    }

    @Override
    public final Lifecycle getLifecycle() {
        // Final so that every subclass reports the same registry the component observers were
        // added to.
        return mLifecycleRegister;
    }
}
