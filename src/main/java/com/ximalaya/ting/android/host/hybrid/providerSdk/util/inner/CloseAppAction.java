/*
 * Kills the application at a page's request. A remote switch ("ad" / "closeAppEnabledForAndroid",
 * on by default) can block it, and then failure -1 is reported. A null container returns without
 * any callback, and the success path never calls back because the process ends.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.inner;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import org.json.JSONObject;

public class CloseAppAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, BaseJsSdkAction.AsyncCallback callback, Component component, String moduleName) {
        super.doAction(hybridContainer, args, callback, component, moduleName);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + args);
        if(hybridContainer==null){
            return;
        }
        if(!ConfigureCenter.getInstance().getBool("ad", "closeAppEnabledForAndroid", true)){
            if(callback!=null){
                callback.callback(NativeResponse.fail(-1L,"switch is closed"));
            }
            return;
        }
        // The invitation flag is saved before shutdown so it is already stored when the process
        // dies.
        if (args!=null && "oldUserInvitation".equals(args.optString("closeSource"))){
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveBoolean("free_listen_old_user_invitation",true);
        }
        // Other app processes are killed first because nothing after killing the current process
        // runs; System.exit follows as the final step.
        Util.killAllOtherProcess(BaseApplication.getMyApplicationContext());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
