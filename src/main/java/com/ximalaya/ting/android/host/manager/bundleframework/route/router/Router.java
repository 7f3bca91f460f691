/*
 * Loads code bundles on demand and routes calls into them once they are ready. goToBundle,
 * getActionByCallback and getActionRouter each look up the BundleModel by name and, if its router
 * already exists, act at once. Otherwise they use Builder to make a RealRouter tagged with a call
 * type. That RealRouter goes to routBuildInBundle (asyncInitBundle) for built-in bundles, or to
 * routNotBuildInBundle (asyncInstallBundle) for the rest. When the install finishes, the callbacks
 * switch on that call type: they navigate the Postcard, notify the IBundleInstallCallback, or do
 * nothing. The static firstPageDrawn flag is read only to warn in debug builds about installs
 * started before the first page was drawn.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.facade.Postcard;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.BundleInfoManager;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import javax.annotation.Nullable;

public class Router {
    /**
     * Set through setFirstPageDrawn and read only by routNotBuildInBundle, which shows a debug
     * toast while it is false.
     */
    private static boolean firstPageDrawn;

    /**
     * Wall-clock milliseconds of the last setFirstPageDrawn call, whatever flag value was passed.
     */
    private static long firstPageDrawnTime;

    /**
     * Stamps the time on every call, so calling it with false still overwrites firstPageDrawnTime.
     */
    public static void setFirstPageDrawn(boolean firstPageDrawn) {
        Router.firstPageDrawn = firstPageDrawn;
        Router.firstPageDrawnTime = System.currentTimeMillis();
    }

    public static long getFirstPageDrawnTime() {
        return firstPageDrawnTime;
    }

    static final String TAG = "XM_router";
    /**
     * The three call types decide what the install callbacks do on success: navigate a Postcard,
     * notify an IBundleInstallCallback, or nothing.
     */
    public static final int CALL_TO_BUNDLE = 1;
    public static final int CALL_GET_ACTION_ASYNC = 2;
    public static final int CALL_GET_ACTION = 3;
    public static final String DL_ERROR_XDCS_MODULE = "dl-error-module";

    /*
     * 跳转到bundle的 Fragment 或者Activity。
     */
    public static void goToBundle(String bundleName, Postcard postcard) {
        // With no Postcard there is nothing to navigate to, so the call is dropped before any
        // bundle lookup or install.
        if (postcard == null) {
            return;
        }
        // ARouter's greenChannel makes the navigation skip interceptors, both on the immediate
        // path and on the deferred one after install.
        postcard.greenChannel();

        BundleModel bundleModel = Configure.getBundleByName(bundleName);

        // An unknown bundle name throws in debug builds and returns silently in release builds.
        if (checkBundleNull(bundleModel, bundleName)) return;

        //如果已经生成模块对象
        if (bundleModel.hasGenerateBundleFile && bundleModel.getActionRouter() != null) {
            // The bundle's router already exists, so the Postcard can be resolved straight away
            // without waiting for an install.
            postcard.navigation();
        } else {
            //如果没有生成对应的模块对象
            //但 bundleModel 资源已经准备好了
            //主动调用一次 bundlemodel 的初始化操作，
            if (bundleModel.isBuildIn()) {
                RealRouter realRouter = Builder.buildRouter(bundleModel, CALL_TO_BUNDLE)
                        .setPostcard(postcard)
                        .build();
                routBuildInBundle(realRouter);
            } else {
                // Navigation always allows a download, with type 3, so RealRouter.isNeedDownload
                // is true for this path.
                RealRouter realRouter = Builder.buildRouter(bundleModel, CALL_TO_BUNDLE)
                        .setPostcard(postcard)
                        .setAllowDownload(true)
                        .setDownLoadType(3)
                        .build();
                routNotBuildInBundle(realRouter);
            }
        }
    }


    /**
     * 获取模块，模块可用后通过回调 onInstallSuccess 返回
     */
    public static void getActionByCallback(String bundleName, IBundleInstallCallback installCallback, boolean needDownload, int downLoadType) {
        // Without a callback there is no way to report the result, so nothing is looked up or
        // installed.
        if (installCallback == null) {
            return;
        }
        BundleModel bundleModel = Configure.getBundleByName(bundleName);
        if (checkBundleNull(bundleModel, bundleName)) return;
        // For a bundle that is already loaded, onInstallSuccess runs synchronously on the caller's
        // thread; otherwise it runs later from the install callbacks.
        if (bundleModel.hasGenerateBundleFile && bundleModel.getActionRouter() != null) {

            //Debug配置下模拟io错误，sdcard空间不足错误
            if (Util.isMockError(bundleModel, "Router.getActionByCallback, hasGenerateBundleFile:", installCallback)) {
                return;
            }

            installCallback.onInstallSuccess(bundleModel);
        } else {
            if (bundleModel.isBuildIn()) {
                RealRouter realRouter = Builder.buildRouter(bundleModel, CALL_GET_ACTION_ASYNC)
                        .setBundleInstallCallback(installCallback)
                        .build();
                routBuildInBundle(realRouter);
            } else {
                // The caller's flags are copied as given. With needDownload true but downLoadType
                // 0, isNeedDownload still returns false, because only types 1, 2 and 3 count.
                RealRouter realRouter = Builder.buildRouter(bundleModel, CALL_GET_ACTION_ASYNC)
                        .setBundleInstallCallback(installCallback)
                        .setAllowDownload(needDownload)
                        .setDownLoadType(downLoadType)
                        .build();

                routNotBuildInBundle(realRouter);
            }
        }
    }

    /**
     * Uses needDownload false and type 0, so a bundle that is not built in is installed only if
     * isNeedDownload's rule is met, which these defaults never meet.
     */
    public static void getActionByCallback(String bundleName, IBundleInstallCallback installCallback) {
        getActionByCallback(bundleName, installCallback, false, 0);
    }


    /**
     * 获取模块路由对象，模块尚未生成时触发安装并返回 null
     */
    @Nullable
    public static <T extends IActionRouter> T getActionRouter(String bundleName) throws Exception {
        BundleModel bundleModel = Configure.getBundleByName(bundleName);
        // Unlike the other entry points, an unknown name here just returns null and never throws
        // the debug NullPointerException.
        if (bundleModel == null) {
            return null;
        }
        if (bundleModel.hasGenerateBundleFile && bundleModel.getActionRouter() != null) {
            // Bundles that are not built in get an update check each time their router is handed
            // out. Built-in ones skip it.
            if (!bundleModel.isBuildIn()) {
                BundleInfoManager.getInstance().checkBundleUpdate(bundleModel);
            }
            // Unchecked cast: if T does not match the bundle's real router type, the
            // ClassCastException surfaces at the caller's assignment.
            return (T) bundleModel.getActionRouter();

        }
        // Not ready yet: an install is started in the background, and this call still returns null
        // or throws below; it never waits for the result.
        if (bundleModel.isBuildIn()) {
            RealRouter realRouter = Builder.buildRouter(bundleModel, CALL_GET_ACTION)
                    .build();

            routBuildInBundle(realRouter);
        } else {
            // Uses download type 1 with download allowed, so isNeedDownload is true.
            RealRouter realRouter = Builder.buildRouter(bundleModel, CALL_GET_ACTION)
                    .setAllowDownload(true)
                    .setDownLoadType(1)
                    .build();
            routNotBuildInBundle(realRouter);
        }
        // In debug builds this throws whenever ToolUtil.getSystemProperty returns "-1", the
        // default passed in here. Any other value for that key lets the method return null
        // instead.
        if (ConstantsOpenSdk.isDebug && "-1".equals(ToolUtil.getSystemProperty("debug.router.noinstall.throw", "-1"))) {
            throw new Exception("has not install: " + bundleName);
        }
        return null;
    }


    /**
     * Returns true when callers should stop. In debug builds a missing model throws instead, so
     * the true result is seen only in release builds.
     */
    private static boolean checkBundleNull(@Nullable BundleModel bundleModel, String bundleName) {
        if (null == bundleModel) {
            if (Util.isDebug) {
                throw new NullPointerException("没有找到 " + bundleName + " 对应的bundle，请检查参数是否正确");
            }
            return true;
        }
        return false;
    }

    /**
     * 直接调用 IBundleInstallCallback 【onInstallSuccess】
     */
    private static void routBuildInBundle(RealRouter router) {
        if (router == null) {
            return;
        }
        // Records first-use data before the async init starts, so the stamp reflects the request
        // time rather than the completion time.
        Router.recordFirstUseInfo(router.bundleModel);
        BundleInfoManager.getInstance().asyncInitBundle(router.getBundleModel(), new BundleInfoManager.BridgeInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel1) {
                // A Postcard wins over a callback. On the goToBundle path only the Postcard is
                // set, and on getActionByCallback only the callback.
                if (router.getPostcard() != null) {
                    router.getPostcard().navigation();
                } else if (router.getInstallCallback() != null) {
                    if (Util.isMockError(bundleModel1, "Router.routBuildInBundle:", router.getInstallCallback()))
                        return;
                    router.getInstallCallback().onInstallSuccess(bundleModel1);
                }
            }

            @Override
            public void onInstallError(Throwable t, BundleModel bundleModel) {
                if (router.getInstallCallback() != null) {
                    router.getInstallCallback().onLocalInstallError(t, bundleModel);
                }
            }
        });
    }

    /**
     * 判断当前bundle 是否可用
     * 如果不可用 会调用 IBundleInstallCallback
     */
    private static void routNotBuildInBundle(RealRouter router) {

        if (router == null) {
            return;
        }
        boolean shouldTipsUser = false;
        Throwable error = null;
        // A discarded bundle is never installed. Both error callbacks fire, whatever the call
        // type, and then the method returns.
        if (router.bundleModel.isDiscard()) {
            //已经被废弃  提示用户 功能不可用 请重启app
            shouldTipsUser = true;
            error = new Exception("该版本插件已经被废弃");
        }
        if (shouldTipsUser) {
            //该版本插件已经被废弃
            if (router.getInstallCallback() != null) {
                router.getInstallCallback().onLocalInstallError(error, router.bundleModel);
                router.getInstallCallback().onRemoteInstallError(error, router.bundleModel);
            }
            // 对于按照在需要的时候才弹窗的模块， 按照需要才处理逻辑
            if (router.getBundleModel().downloadNeedTipsUser(router.getDownloadType())) {
                // Reached only when downloadNeedTipsUser allows it.
                // Debug builds first show an extra toast naming the bundle.
                if (Util.isDebug) {
                    CustomToast.showToast(router.bundleModel.bundleName + "该功能暂不可用,请重启APP或联系客服！", Toast.LENGTH_LONG);
                }
                CustomToast.showToast("该功能暂不可用,请重启APP或联系客服！", Toast.LENGTH_LONG);
            }
            return;
        }


        // The toast only warns in debug builds; installation goes ahead either way.
        if (!Router.firstPageDrawn && Util.isDebug) {
            CustomToast.showToast(router.bundleModel.bundleName + " :在首页绘制完成前调用！请检查", Toast.LENGTH_LONG);
        }
        Router.recordFirstUseInfo(router.bundleModel);
        // First-use timing skips CALL_GET_ACTION. If Util.isFirstUseBundle returns false, the
        // bundle is marked not-first-use. Otherwise the start is stamped with elapsedRealtime,
        // which wall-clock changes do not affect.
        if (!router.bundleModel.isNotFirstUse() && !(router.callType == Router.CALL_GET_ACTION)) {
            if (!Util.isFirstUseBundle(BaseApplication.getMyApplicationContext(), router.bundleModel.bundleName, router.bundleModel.version)) {
                router.bundleModel.setNotFirstUse(true);
            } else {
                router.bundleModel.setFirstStartUseTime(SystemClock.elapsedRealtime());
            }
        }
        // Installs or downloads according to the RealRouter, including its isNeedDownload result.
        // The overrides below decide what each call type sees.
        BundleInfoManager.getInstance().asyncInstallBundle(router, new BundleInfoManager.BridgeRemoteInstallCallback(router) {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                Logger.i(TAG, "onInstallSuccess: " + router.bundleModel.bundleName + " " + router.callType
                        + " " + router.postcard
                        + " " + router.installCallback);
                // Ends first-use timing started above, and only if a start time was stamped. For
                // example, with a start stamp of 5000 ms and success at 7300 ms, a wait of 2300 ms
                // is reported. The bundle is then marked used so the wait is not reported again.
                if (!(router.callType == Router.CALL_GET_ACTION) && !router.bundleModel.isNotFirstUse()) {
                    if (router.bundleModel.getFirstStartUseTime() > 0) {
                        router.bundleModel.setNotFirstUse(true);
                        Util.sendFirstUseWaitTime(bundleModel.bundleName, SystemClock.elapsedRealtime() - router.bundleModel.getFirstStartUseTime());
                        Util.saveBundleUsedLabel(BaseApplication.getMyApplicationContext(), router.bundleModel.bundleName, router.bundleModel.version);
                    }
                }
                if (router.callType == Router.CALL_TO_BUNDLE) {
                    if (router.postcard != null) {
                        router.postcard.navigation();
                    }
                } else if (router.callType == Router.CALL_GET_ACTION_ASYNC) {
                    if (router.getInstallCallback() != null) {
                        //Debug配置下模拟io错误，sdcard空间不足错误
                        if (Util.isMockError(bundleModel, "Router.routNotBuildInBundle:", router.getInstallCallback()))
                            return;

                        router.getInstallCallback().onInstallSuccess(bundleModel);
                    }
                } else if (router.callType == Router.CALL_GET_ACTION) {

                }
            }

            @Override
            public void onInstallError(Throwable t, BundleModel ex) {
                Logger.e(TAG, "onInstallError: " + router.bundleModel.bundleName + " " + router.callType
                        + " " + router.postcard
                        + " " + router.installCallback);
                // Only CALL_GET_ACTION_ASYNC has a callback to tell. For the other call types the
                // error is only logged.
                if (router.callType == Router.CALL_GET_ACTION_ASYNC) {
                    if (router.getInstallCallback() != null) {
                        // A callback that throws is swallowed in release builds so the installer's
                        // callback path keeps going. In debug builds it is rethrown.
                        try {
                            router.getInstallCallback().onLocalInstallError(t, ex);
                        } catch (Throwable throwable) {
                            if (Util.isDebug) {
                                throw throwable;
                            }
                        }
                    }
                }
            }

            @Override
            public void onRemoteInstallError(Throwable t, BundleModel ex) {
                Logger.e(TAG, "onRemoteInstallError: " + router.bundleModel.bundleName + " " + router.callType
                        + " " + router.postcard
                        + " " + router.installCallback);
                // Remote errors follow the same rule as local ones: they are forwarded only for
                // CALL_GET_ACTION_ASYNC and swallowed on failure outside debug builds.
                if (router.callType == Router.CALL_GET_ACTION_ASYNC) {
                    if (router.getInstallCallback() != null) {
                        try {
                            router.getInstallCallback().onRemoteInstallError(t, ex);
                        } catch (Throwable throwable) {
                            if (Util.isDebug) {
                                throw throwable;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 根据fid，找出对应的bundleModel对象
     */
    @Nullable
    public static BundleModel getBundleModelByFid(int fid) {
        // Ranges are inclusive at both ends, and the first match in bundleList order wins. A fid
        // of 100 or 200 matches a bundle with minFid 100 and maxFid 200.
        for (BundleModel bundle : Configure.bundleList) {
            if (fid <= bundle.maxFid && fid >= bundle.minFid) {
                return bundle;
            }
        }
        return null;
    }


    public static String getBundlePackageName(Context context, BundleModel bundleModel) {
        // Null input gives an empty string, not null.
        if (context == null || bundleModel == null) {
            return "";
        }
        // Code is treated as running under the host's package unless the bundle framework is on,
        // the bundle is not built in and isDl is set. Only then is the bundle's own packageName
        // used.
        if (bundleModel.isBuildIn() || !ConstantsOpenSdk.isBundleFrameWork) {
            return context.getPackageName();
        } else {
            if (bundleModel.isDl) {
                return bundleModel.packageName;
            } else {
                return context.getPackageName();
            }
        }
    }

    /**
     * 记录模块首次使用的时间，Debug下同时记录首次使用的调用栈
     */
    private static void recordFirstUseInfo(BundleModel bundleModel) {
        // Keeps the first stamp of this app run: later calls see a positive time and leave it
        // alone.
        if (bundleModel.getFirstUseTimeInAppStart() <= 0) {
            bundleModel.setFirstUseTimeInAppStart(System.currentTimeMillis());
        }
        // The stack is captured once, on the first route in a build where both debug flags are
        // set.
        if (Util.isDebug && ConstantsOpenSdk.isDebug && bundleModel.getFirstUseStackOfDebug() == null) {
            bundleModel.setFirstUseStackOfDebug(Log.getStackTraceString(new Throwable()));
        }
    }


    /**
     * The request state handed to the installers. Its fields are set only through Builder, and the
     * install callbacks read them to choose what to do.
     */
    public static class RealRouter {
        private int callType;
        private BundleModel bundleModel;
        private Postcard postcard;
        private IBundleInstallCallback installCallback;
        private int downloadType;
        private boolean needDownload;

        public int getCallType() {
            return callType;
        }

        public BundleModel getBundleModel() {
            return bundleModel;
        }

        public Postcard getPostcard() {
            return postcard;
        }

        public IBundleInstallCallback getInstallCallback() {
            return installCallback;
        }

        public int getDownloadType() {
            return downloadType;
        }

        /**
         * Download is needed only when allowed and the type is 1, 2 or 3. Type 0, the default,
         * never needs it.
         */
        public boolean isNeedDownload() {
            return needDownload && (downloadType == 1
                    || downloadType == 3 || downloadType == 2);
        }
    }

    /** The main bundle's router ("main"), or null when it cannot be had. */
    public static com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter getMainActionRouter() {
        // Any exception from getActionRouter, including its debug "has not install" one, is logged
        // and becomes null. A null result therefore means either an unknown bundle or an install
        // still pending.
        try {
            return getActionRouter("main");
        } catch (Exception e) {
            Logger.i(TAG, "getMainActionRouter failed: " + e);
            return null;
        }
    }

    /** A screen that follows the install of the bundle it shows. */
    public interface IBundleInstallHandler {
        void onInstallSuccess(BundleModel bundleModel);

        void onInstallError(Throwable t, BundleModel bundleModel);
    }

    /**
     * Success comes with the ready BundleModel. Local and remote failures come through separate
     * methods, and a discarded bundle fires both.
     */
    public interface IBundleInstallCallback {
        void onInstallSuccess(BundleModel bundleModel);

        void onRemoteInstallError(Throwable t, BundleModel bundleModel);

        void onLocalInstallError(Throwable t, BundleModel bundleModel);
    }

    /**
     * Error methods do nothing by default, so a subclass only has to implement onInstallSuccess.
     */
    public static abstract class BundleInstallCallbackWrapper implements IBundleInstallCallback {


        @Override
        public void onRemoteInstallError(Throwable t, BundleModel bundleModel) {

        }

        @Override
        public void onLocalInstallError(Throwable t, BundleModel bundleModel) {

        }
    }

    /**
     * Like BundleInstallCallbackWrapper but as an interface with default methods, so it can be a
     * lambda over onInstallSuccess. Errors are only logged.
     */
    public interface SimpleBundleInstallCallback extends IBundleInstallCallback {
        default void onRemoteInstallError(Throwable t, BundleModel bundleModel) {
            Logger.i(Router.TAG, "onRemoteInstallError bundleModel=" + bundleModel);
        }

        default void onLocalInstallError(Throwable t, BundleModel bundleModel) {
            Logger.i(Router.TAG, "onLocalInstallError bundleModel=" + bundleModel);
        }
    }

    /**
     * Call type 0 matches none of the constants, so if this router went through the install
     * callbacks it would neither navigate nor notify.
     */
    public static RealRouter buildRealRouter(BundleModel bundleModel) {
        return new Builder(bundleModel, 0).build();
    }

    /**
     * The only way to set RealRouter fields from outside RealRouter. Each setter returns this so
     * calls can be chained before build.
     */
    private static class Builder {
        private final RealRouter router;

        private Builder(BundleModel bundleModel, int callType) {
            router = new RealRouter();
            router.callType = callType;
            router.bundleModel = bundleModel;
        }

        public static Builder buildRouter(BundleModel bundleModel, int callType) {
            return new Builder(bundleModel, callType);
        }


        public Builder setPostcard(Postcard postcard) {
            router.postcard = postcard;
            return this;
        }

        public Builder setBundleInstallCallback(IBundleInstallCallback installCallback) {
            router.installCallback = installCallback;
            return this;
        }

        public Builder setDownLoadType(int downLoadType) {
            router.downloadType = downLoadType;
            return this;
        }

        public Builder setAllowDownload(boolean allowDownload) {
            router.needDownload = allowDownload;
            return this;
        }

        /**
         * A null bundle model throws only in debug builds. Release builds return the router
         * unchanged.
         */
        public RealRouter build() {
            //测试用，检测参数是否合法
            if (router.bundleModel == null) {
                if (Util.isDebug) {
                    throw new NullPointerException("bundle model 不能为空！");
                }
            }
            return router;
        }

    }
}
