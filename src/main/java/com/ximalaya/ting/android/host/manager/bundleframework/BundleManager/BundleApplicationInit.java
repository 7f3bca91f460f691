/*
 * Runs each bundle's application setup once on a background pool and reports the result to every
 * waiting caller on the main thread. Callers register an IBundleInitCallback against a
 * BundleModel. The model's hasInitApplication and inInitApplication flags are checked before and
 * again inside a lock on the model, and they decide whether to answer at once, just wait, or queue
 * the init task. The task loads the class named by applicationClassName, attaches the app context,
 * creates its action router, and runs onCreate and initApp. It then sets the flags and hands each
 * matching callback to ExecutorDelivery.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BundleApplicationInit {
    /**
     * Pending callbacks, each mapped to the bundle it waits for. A callback can wait on only one
     * bundle at a time, so registering it again replaces its earlier bundle.
     */
    private Map<IBundleInitCallback,BundleModel> initCallbackBundleModelMap = new ConcurrentHashMap<>();
    private final ExecutorDelivery executorDelivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
    private final InstallAndInitThreadPool installAndInitThreadPool = new InstallAndInitThreadPool("initApplicationThread");

    private BundleApplicationInit() {}

    private static class InnerClass {
        private final static BundleApplicationInit instance = new BundleApplicationInit();
    }

    public static BundleApplicationInit getInstance(){
        return InnerClass.instance;
    }

    /**
     * A null callback is not stored, so the init still runs but nobody is told.
     */
    private void addInitCallback(IBundleInitCallback iBundleInitCallback,BundleModel bundleModel){
        if (iBundleInitCallback != null) {
            initCallbackBundleModelMap.put(iBundleInitCallback,bundleModel);
        }
    }

    /**
     * Matches bundles by identity rather than equals and posts success or error to the main
     * thread. It removes each matched entry, so a callback fires at most once per registration.
     */
    private void onCallback(BundleModel bundleModel,boolean succ,Throwable e){
        Iterator<Map.Entry<IBundleInitCallback, BundleModel>> iterator = initCallbackBundleModelMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<IBundleInitCallback, BundleModel> next = iterator.next();
            if (next.getValue() == bundleModel) {
                if (succ) {
                    executorDelivery.postBundleInitSucc(next.getKey(),bundleModel);
                } else {
                    executorDelivery.postBundleInitError(next.getKey(),bundleModel,e);
                }
                iterator.remove();
            }
        }
    }
    /**
     * 初始化业务 bundle application
     * @param bundleModel - bundle
     * @param iBundleInitCallback - 初始化回调
     * */
    public void initBundleApplication(BundleModel bundleModel,IBundleInitCallback iBundleInitCallback) {
        // The callback is registered before any flag check, so it is answered whether the init is
        // done, running or still to start.
        addInitCallback(iBundleInitCallback,bundleModel);
        // Fast path without the lock. The checks are repeated under the lock because another
        // thread may start or finish the init in between.
        if (bundleModel.hasInitApplication) {
            onCallback(bundleModel,true,null);
            return;
        }
        // An init is already running, and this callback will be answered when that task finishes.
        if (bundleModel.inInitApplication) {
            return;
        }
        synchronized (bundleModel) {
            if (bundleModel.hasInitApplication) {
                onCallback(bundleModel,true,null);
                return;
            }
            if (bundleModel.inInitApplication) {
                return;
            }
            // Set under the lock so at most one init task is queued per bundle. The task clears it
            // on success and on failure.
            bundleModel.inInitApplication = true;
            installAndInitThreadPool.executor(() -> {
                boolean failed = false;
                try {
                    // Outside the main process the application is created only when
                    // allowInitByNotMainProcess is set, yet the bundle is marked initialized
                    // either way.
                    if (BaseUtil.isMainProcess(BaseApplication.getMyApplicationContext())) {
                        initApplication(bundleModel, createApplication(bundleModel));
                    } else if(bundleModel.allowInitByNotMainProcess){
                        initApplication(bundleModel, createApplication(bundleModel));
                    }
                    bundleModel.hasInitApplication = true;
                    bundleModel.hasGenerateBundleFile = true;
                    Util.showFirstInitToast(bundleModel);
                    onCallback(bundleModel,true,null);
                } catch (Exception e) {
                    e.printStackTrace();
                    bundleModel.hasInitApplication = false;
                    // Cleared before the callbacks, so a caller arriving meanwhile starts a new
                    // init; the finally block then leaves that init's flag alone.
                    failed = true;
                    bundleModel.inInitApplication = false;
                    onCallback(bundleModel,false,e);
                    Logger.i("Router","initBundleApplication, name = : "+bundleModel.bundleName+", exception = "+e.getMessage());
                } finally {
                    if (!failed) {
                        bundleModel.inInitApplication = false;
                    }
                }
            });
        }
    }

    /**
     * Order matters here. The base context is attached before the router class from onCreateAction
     * is instantiated. The application and router are stored on the bundle before onCreate
     * receives the router and initApp runs. A null application returns without touching the
     * bundle.
     */
    private void initApplication(BundleModel bundle, IApplication iApplication) throws Exception {
        if (iApplication == null) {
            return;
        }
        IActionRouter iActionRouter;
        iApplication.attachBaseContext(BaseApplication.getMyApplicationContext());
        iActionRouter = (IActionRouter) iApplication.onCreateAction().newInstance();
        bundle.application = iApplication;
        bundle.setActionRouter(iActionRouter);
        iApplication.onCreate(iActionRouter);
        iApplication.initApp();
    }

    /**
     * Needs a public no-arg constructor. Loading or instantiation failures propagate to the init
     * task, which reports them as an init error.
     */
    private IApplication createApplication(BundleModel bundle) throws Exception {
        try {
            Class<?> applicationClass = Class.forName(bundle.applicationClassName);
            IApplication iApplication;
            iApplication = (IApplication) applicationClass.newInstance();
            return iApplication;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Both methods are called on the main thread, through ExecutorDelivery.
     */
    public interface IBundleInitCallback{
        void onInitSuccess(BundleModel bundleModel);
        void onInitError(Throwable throwable,BundleModel bundleModel);
    }
}
