/*
 * Contract for a room component tied to a host view V and room details DATA. It is a
 * LifecycleOwner, a LifecycleObserver and a click listener at once, so one object owns its
 * lifecycle, reacts to others and handles clicks. In BaseComponentImpl, init calls findView then
 * initUI, and bindData starts delivery to onRoomDetailObserver.
 */
package com.ximalaya.ting.android.live.common.component.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.live.common.component.data.CommonData;
import com.ximalaya.ting.android.live.common.component.data.CommonLiveData;
import com.ximalaya.ting.android.live.common.lib.entity.IRoomDetail;

/**
 * Component接口
 */
public interface IBaseComponent<DATA extends IRoomDetail, V extends IBaseComponentView> extends View.OnClickListener, LifecycleObserver, LifecycleOwner {
    /**
     * 初始化
     *
     * @param fragment
     */
    void init(V fragment);

    /**
     * init view
     *
     * @param v
     */
    void findView(ViewGroup v);

    void initUI();

    /**
     * get the fragment of instances
     *
     * @return
     */
    BaseFragment2 getFragment();

    Context getContext();

    FragmentManager getChildFragmentManager();

    FragmentActivity getActivity();

    /**
     * 通知Fragment变成前台和后台状态
     *
     * @param isPaused
     */
    void setIsPausedState(boolean isPaused);

    /**
     * 通知Fragment变成小窗状态
     *
     * @param isMiniMode
     */
    void setIsMiniState(boolean isMiniMode);

    void bindData(CommonLiveData<DATA> liveData);

    void onRoomDetailObserver(CommonData<DATA> dataCommonData);

    void bindDataEnd(CommonLiveData<DATA> liveData);

    void onInitComponentEnd();

    void onCreateComponentEnd();

    long getHostUid();

    long getRoomId();

    DATA getRoomDetail();

    boolean canUpdateUi();

    boolean isAnchor();

    /**
     * BaseComponentImpl's version does nothing; room state there changes only through
     * onRoomDetailObserver.
     */
    void switchRoom(long roomId);
}
