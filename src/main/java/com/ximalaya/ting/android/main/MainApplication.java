/*
 * Serves as the main module's entry point in the host's bundle framework, with onCreateAction
 * naming MainActionRouter as the router class it expects. onCreate registers three main actions on
 * that router, loads this module's generated route, provider and interceptor tables into the
 * shared Warehouse indexes by reflection, hooks the player's HTTP config in the main process, and
 * builds the MainApplicationInit helper. attachBaseContext has to run first, since onCreate and
 * the helper use the stored context. onCreate must precede initApp, which dereferences that
 * helper. initApp also adds a schema message interceptor that exitApp removes again.
 */
package com.ximalaya.ting.android.main;

import android.content.Context;

import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.arouter.core.Warehouse;
import com.ximalaya.ting.android.framework.arouter.facade.template.IInterceptorGroup;
import com.ximalaya.ting.android.framework.arouter.facade.template.IProviderGroup;
import com.ximalaya.ting.android.framework.arouter.facade.template.IRouteRoot;
import com.ximalaya.ting.android.host.manager.PlanTerminateManager;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IApplication;
import com.ximalaya.ting.android.main.impl.MainSchemaInterceptorImpl;
import com.ximalaya.ting.android.main.manager.MainLiveActionImpl;
import com.ximalaya.ting.android.main.manager.MainLiveActivityActionImpl;
import com.ximalaya.ting.android.main.manager.MainLiveFragmentActionImpl;
import com.ximalaya.ting.android.opensdk.httputil.HttpUrlUtil;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.schema.MessageDispatcher;
import com.ximalaya.ting.android.schema.MessageInterceptor;

/**
 * 主模块Application入口
 */
public class MainApplication implements IApplication<MainActionRouter> {

    public static final String APPLICATION_PACKAGE_NAME = "com.ximalaya.ting.android.main";
    /**
     * Joined to the package name with a dot to form a full class name, e.g.
     * com.ximalaya.ting.android.main.ARouter$$Root$$MainModule, which is then loaded with
     * Class.forName.
     */
    public static final String APP_ROUTER_ROOT_CLASS_NAME = "ARouter$$Root$$MainModule";
    public static final String APP_ROUTER_PROVIDERS_CLASS_NAME = "ARouter$$Providers$$MainModule";
    public static final String APP_ROUTER_INTERCEPTORS_CLASS_NAME = "ARouter$$Interceptors$$MainModule";

    private Context mContext;
    private MainApplicationInit mApplicationInit;

    private MessageInterceptor interceptor;
    @Override
    public void attachBaseContext(Context base) {
        mContext = base;
    }

    @Override
    public Class<MainActionRouter> onCreateAction() {
        return MainActionRouter.class;
    }

    @Override
    public void onCreate(MainActionRouter actionRouter) {
        //添加action
        try {
            // All three registrations share one try, so an exception on an earlier one skips the
            // later ones; it is sent to the crash reporter instead of being rethrown.
            actionRouter.addMainAction("fragment_action", new MainLiveFragmentActionImpl());
            actionRouter.addMainAction("funtion_action", new MainLiveActionImpl());
            actionRouter.addMainAction("activity_action", new MainLiveActivityActionImpl());
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

        //===============================ARouter加载自己的路由表开始================================
        try {
            // 涉及路由注册
            Class rootClass = Class.forName(APPLICATION_PACKAGE_NAME + "." + APP_ROUTER_ROOT_CLASS_NAME);
            // Each generated table is loaded in its own try, so a missing or failing class only
            // leaves that one table out of Warehouse. The error is printed, not reported.
            IRouteRoot iRouteRoot = (IRouteRoot) rootClass.getConstructor().newInstance();
            iRouteRoot.loadInto(Warehouse.groupsIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 涉及路由注册
            Class rootClass = Class.forName(APPLICATION_PACKAGE_NAME + "." + APP_ROUTER_PROVIDERS_CLASS_NAME);
            IProviderGroup iProviderGroup = (IProviderGroup) rootClass.getConstructor().newInstance();
            iProviderGroup.loadInto(Warehouse.providersIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 涉及路由注册
            Class rootClass = Class.forName(APPLICATION_PACKAGE_NAME + "." + APP_ROUTER_INTERCEPTORS_CLASS_NAME);
            IInterceptorGroup interceptorGroup = (IInterceptorGroup) rootClass.getConstructor().newInstance();
            interceptorGroup.loadInto(Warehouse.interceptorsIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //===============================ARouter加载自己的路由表结束================================
        if (BaseUtil.isMainProcess(mContext)) {
            // Only in the main process: once the player reports it is connected, it is handed
            // HttpUrlUtil.mConfig as read at that moment.
            XmPlayerManager.getInstance(mContext).addOnConnectedListerner(() -> XmPlayerManager.getInstance(mContext).setHttpConfig(HttpUrlUtil.mConfig));
            PlanTerminateManager.release();
        }

        mApplicationInit = new MainApplicationInit(mContext);
    }

    @Override
    public void initApp() {
        mApplicationInit.initApp();
        // Kept in a field so exitApp removes this same instance; until initApp has run it is null.
        interceptor = new MainSchemaInterceptorImpl();
        MessageDispatcher.getInstance().addMessageInterceptor(interceptor);
    }

    @Override
    public void exitApp() {
        MessageDispatcher.getInstance().removeMessageInterceptor(interceptor);
    }
}
