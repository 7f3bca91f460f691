/*
 * Declares the smart-device fragment action, an IAction that creates a BaseFragment from an
 * integer fragment id and opens the device pages: TWS binding and settings, the device home page,
 * network setup, screen authorization and the cube home page. Only the fragment factory is
 * declared to throw BundleException; the page launchers return nothing. Most launchers take the
 * host MainActivity plus a device MAC string. startBleWifiConnectActivity instead takes an int
 * network type.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.smartdevice;

import android.app.Activity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ISmartDeviceFragmentAction extends IAction {

    //获取智能设备 Fragment
    BaseFragment newFragmentByFid(int fid) throws BundleException;
    // 启动TWS配置页
    void startTwsBindActivity(MainActivity mainActivity, String mac);
    /**
     * 启动智能设备主页
     *
     * @param mac
     * @param mainActivity
     */
    public void startSmartDeviceMainActivity(MainActivity mainActivity, String mac);

    // 启动配网页
    void startBleWifiConnectActivity(MainActivity mainActivity, int networkType);

    // 启动TWS新版音箱设置界面
    void startTwsBaseSetActivityNew(MainActivity mainActivity, String mac);

    /**
     * Unlike the other launchers, this one accepts any Activity rather than MainActivity and takes
     * no MAC, so it can be opened from pages outside the main activity.
     */
    void startScreenAuthorizationActivity(Activity mContext);

    /**
     * 启动cube主页
     * @param mainActivity
     * @param mac
     */
    void startRubikCubeActivity(MainActivity mainActivity, String mac);
}
