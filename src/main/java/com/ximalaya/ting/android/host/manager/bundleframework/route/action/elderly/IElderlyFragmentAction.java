/*
 * Route-action contract through which host code obtains elderly-mode screens. Most methods return
 * a BaseFragment2 instance. The two play-page methods return a raw Class, so the caller receives a
 * type rather than an instance. The album method returns void and takes the starting Activity, so
 * nothing is handed back to the caller.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.elderly;

import android.app.Activity;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.album.AlbumM;

public interface IElderlyFragmentAction extends IAction {

    /**
     * 获取老年人听书首页fragment
     */
    public abstract BaseFragment2 getElderlyHomeFragment();

    /**
     * 获取老年人历史页面fragment
     */
    public abstract BaseFragment2 getElderlyHistoryFragment() ;

    /**
     * 获取老年人我的页面fragment
     */
    public abstract BaseFragment2 getElderlyMineFragment() ;
    /**
     * 获取老年人课程页面fragment
     */
    public abstract BaseFragment2 getElderlyCourseFragment();

    /**
     * 获取老年人订阅页面fragment
     */
    public abstract BaseFragment2 getElderlySubscribeFragment();

    /**
     * 获取老年人榜单
     */
    public abstract BaseFragment2 getElderlyRankFragment(String categoryId);

    /**
     * 获取老年人电台fragment
     */
    public abstract BaseFragment2 getElderlyRadioFragment();

    /**
     * 获取老年人电台列表fragment
     */
    public abstract BaseFragment2 getElderlyRadioListFragment();

    /**
     * 获取老年人播放fragment
     */
    Class getElderlyPlayFragmentClass();

    /**
     * 启动老年人专辑fragment 页面
     */
    public abstract void startElderlyAlbumFragment(Activity fromActivity, AlbumM albumM);

    /**
     * 获取随心听播放页面
     */
    Class getElderlyRadioPlayFragmentClass();

}
