/*
 * Reports whether a live session is currently open. It first asks the myclub bundle, but only when
 * that bundle is downloaded and its file generated, then asks the live bundle if the answer so far
 * is false. Any exception from routing, casting or the call is printed and counts as false. The
 * same callback goes to whichever checks run, so it may be handed to both.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LiveActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MyclubActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

/**
 * 检查是否有正在进行的直播，先查myclub，再降级到live
 */
public class LivePlayControlUtil {
    /**
     * Convenience overload that passes a null callback.
     */
    public static boolean checkHasLiveOnline(Context mContext) {
        return checkHasLiveOnline(mContext, null);
    }

    public static boolean checkHasLiveOnline(Context mContext, ILiveFunctionAction.IActionCallback callback) {
        boolean hasOnline = false;

        // Skips myclub entirely when the bundle framework is off or the myclub bundle is not
        // ready.
        if (ConstantsOpenSdk.isBundleFrameWork && Configure.myclubBundleModel.isDl && Configure.myclubBundleModel.hasGenerateBundleFile){//如果切为bundle，则使用myclub的这个接口
            try {
                hasOnline = ((MyclubActionRouter)Router.getActionRouter("myclub")).getFunctionAction().checkOpenCalling(callback);
                }catch (Exception e){
                    e.printStackTrace();
                }
        }
        // Also reached when the myclub check threw or returned false, so live is the fallback
        // source.
        if (!hasOnline){//如果没找到状态，则降级到live中查看
            try {
                hasOnline = ((LiveActionRouter)Router.getActionRouter("live")).getFunctionAction().checkOpenCalling(mContext,callback);
        }catch (Exception e){
            e.printStackTrace();
        }
        }


        return hasOnline;
    }
}
