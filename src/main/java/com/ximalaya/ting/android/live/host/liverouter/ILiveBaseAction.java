/*
 * Contract a live business module implements so the host can get its room fragment class, build a
 * room fragment from a fid, reach its IApplication, run the checkOpenCalling checks and recognize
 * its room fragments.
 */
package com.ximalaya.ting.android.live.host.liverouter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;

public interface ILiveBaseAction {

    /**
     * 获取房间类
     */
    Class getRoomClass();

    /**
     * 根据Fid获取对应直播房间的Fragment
     */
    BaseFragment newFragmentByFid(int fid) throws BundleException;

    /**
     * Returns the module's IApplication object.
     */
    IApplication getApplication();

    /**
     * 校验开播权限
     */
    boolean checkOpenCalling(Context context,
                             boolean needEnterMessageAndDialog,
                             ILiveFunctionAction.IActionCallback actionCallback,
                             ILiveFunctionAction.IActionCallback checkMicFailureOpenCallback);

    /**
     * Overload without the needEnterMessageAndDialog flag; both callbacks are passed as in the
     * four-argument form.
     */
    boolean checkOpenCalling(Context context,
                             ILiveFunctionAction.IActionCallback actionCallback,
                             ILiveFunctionAction.IActionCallback checkMicFailureOpenCallback);

    /**
     * No-argument overload taking neither a context nor callbacks, returning only the boolean
     * result.
     */
    boolean checkOpenCalling();

    /**
     * Lets callers test whether a given fragment is one of this module's room fragments.
     */
    boolean isRoomFragment(Fragment fragment);


}
