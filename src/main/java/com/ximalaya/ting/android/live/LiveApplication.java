/*
 * Connects the live module to the host app through IApplication, with LiveActionRouter as its
 * router type. Each host callback forwards to the matching LiveRouterActionUtil call, and
 * attachBaseContext first runs LiveRouterActionUtil.init before forwarding. onCreate also
 * registers three action implementations with the shared LiveActionRouter under string keys,
 * subscribes this object to configuration fetches, and points GLTextureView logging at the app
 * logger and error reporting. exitApp marks the app as exiting and drops the configuration
 * subscription before forwarding.
 */
package com.ximalaya.ting.android.live;

import android.app.Application;
import android.content.Context;

import com.calvotix.ting.android.host.manager.bundleframework.route.router.LiveActionRouter;
import com.ximalaya.ting.android.alphamovie.GLTextureView;
import com.ximalaya.ting.android.alphamovie.ILogger;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IApplication;
import com.ximalaya.ting.android.live.manager.LiveActivityActionImpl;
import com.ximalaya.ting.android.live.manager.LiveFragmentActionImpl;
import com.ximalaya.ting.android.live.manager.LiveFunctionActionImpl;
import com.ximalaya.ting.android.live.manager.LiveRouterActionUtil;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 和主项目交互的application
 */
public class LiveApplication implements IApplication<LiveActionRouter>, IConfigureCenter.ConfigFetchCallback {

    private static final String TAG = "LiveApplication";

    /**
     * False from onCreate on, true once exitApp runs.
     */
    private boolean mIsExitApp;
    private Context mAppContext;
    private Application mApplication;

    @Override
    public Class<LiveActionRouter> onCreateAction() {
        // Tells the host which router type onCreate will receive.
        return LiveActionRouter.class;
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        mAppContext = baseContext;

        // 初始化代理类
        LiveRouterActionUtil.init();

        // 回调到代理类去
        LiveRouterActionUtil.callAttachBaseContext(baseContext);
    }

    @Override
    public void onCreate(LiveActionRouter actionRouter) {
        // One try covers all three registrations, so an exception skips the remaining ones, yet
        // the rest of onCreate still runs.
        try {
            // Registers on the singleton, not on the actionRouter argument.
            LiveActionRouter.getInstanse().addLiveAction(
                    "activity_action",
                    new LiveActivityActionImpl()
            );
            LiveActionRouter.getInstanse().addLiveAction(
                    "fragment_action",
                    new LiveFragmentActionImpl()
            );
            LiveActionRouter.getInstanse().addLiveAction(
                    "funtion_action",
                    new LiveFunctionActionImpl()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "LiveApplication onCreate");
        mIsExitApp = false;
        // Paired with the unregister in exitApp; onUpdateSuccess and onRequestError below are the
        // callbacks it calls.
        ConfigureCenter.getInstance().registerConfigFetchCallback(this);

        LiveRouterActionUtil.callOnCreate();

        // Info and error logs go to Logger; postError reports to XDCS under AlphaMp4 with an "mp4
        // play error " prefix.
        GLTextureView.setLogger(new ILogger() {
            @Override
            public void i(String tag, String msg) {
                Logger.i(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                Logger.e(tag, msg);
            }

            @Override
            public void postError(String error) {
                XDCSCollectUtil.statErrorToXDCS("AlphaMp4", "mp4 play error " + error);
            }
        });
    }

    @Override
    public void initApp() {
        LiveRouterActionUtil.callInitApp();
    }

    @Override
    public void exitApp() {
        mIsExitApp = true;
        ConfigureCenter.getInstance().unRegisterConfigFetchCallback(this);
        LiveRouterActionUtil.callExitApp();
    }

    @Override
    public void onUpdateSuccess() {
    }

    @Override
    public void onRequestError() {
    }
}
