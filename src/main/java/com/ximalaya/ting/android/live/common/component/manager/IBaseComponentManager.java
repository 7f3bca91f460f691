/*
 * Contract for a manager that owns a page's components, acts as both a lifecycle owner and a
 * lifecycle observer, and fans init, data binding, room switches and back presses out to those
 * components.
 */
package com.ximalaya.ting.android.live.common.component.manager;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ximalaya.ting.android.live.common.component.base.IBaseComponent;
import com.ximalaya.ting.android.live.common.component.base.IBaseComponentView;
import com.ximalaya.ting.android.live.common.component.data.CommonLiveData;
import com.ximalaya.ting.android.live.common.lib.entity.IRoomDetail;

import java.util.Map;

/**
 * 组件的管理类定义，只负责管理组件相关的事宜，
 * {@link IBaseLifecycleComponentManager}周期相关的事宜，包括组件的生命周期观察者方式。
 */
public interface IBaseComponentManager<DATA extends IRoomDetail> extends LifecycleObserver, LifecycleOwner {


    /**
     * Entry point that is expected to create the components before it initializes them with the
     * view.
     */
    void init(IBaseComponentView view);

    void onInitComponentEnd();

    /**
     * 新组件的创建接口
     * 实现类请依据级别顺序实现。
     */
    void createComponents();

    boolean onBackPress();

    /**
     * 获得组件创建完毕的分发接口，也即onCreateTime的时间节点
     */
    void onCreateComponentEnd();

    /**
     * 切换房间号
     *
     * @param roomId
     */
    void switchRoom(long roomId);

    /**
     * 把上层对组件的调用集合到这里，方便管理。
     *
     * @param clazz
     * @param <C>
     * @return
     */
    <C extends IBaseComponent> C getComponent(Class<C> clazz);

    /**
     * Pairs with bindDataEnd, which the implementation runs only after every component has
     * received the same data.
     */
    void bindData(CommonLiveData<DATA> data);

    void bindDataEnd(CommonLiveData<DATA> data);

    //创建各个组件
    void createAllComponents();

    Map<String, IBaseComponent> getComponents();


}
