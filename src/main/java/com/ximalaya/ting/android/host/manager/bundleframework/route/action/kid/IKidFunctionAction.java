/*
 * Declares calls into the kid feature through IAction. It covers remote filtering of Long ids with
 * a String-to-Boolean map returned through a callback, and lookups of Fragment classes. It also
 * handles a PushModel against MainActivity and builds a teen home page fragment whose abstract
 * base type is defined here.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.kid;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;
import java.util.Map;

public interface IKidFunctionAction extends IAction {

    void filterKidsAlbumRemote(List<Long> models, IDataCallBack<Map<String, Boolean>> callBack);

    public Class<? extends Fragment> getKidChannelFragment();

    public Class<? extends Fragment> findKidBundleFragmentClassByFid(int fid, Class<? extends Fragment> cls);

    void handleITing(PushModel pushModel, MainActivity mainAct);

    /**
     * 构建首页 teen 的 fragment
     * @return
     */
    AbstractTeenHomePageFragment newTeenHomePageFragment();

    /**
     * Nested in an interface, so it is implicitly public and static. It re-declares
     * BaseFragment2's onRefresh as abstract, so every concrete subclass must supply its own, along
     * with isFragmentOnTop.
     */
    abstract class AbstractTeenHomePageFragment extends BaseFragment2 {

        @Override
        public abstract void onRefresh();

        public abstract boolean isFragmentOnTop();

    }
    
    void enableKidOfflineResource();

}
