/*
 * Process-wide singleton facade over the hybrid view runtime. Creating the instance stores the
 * Application in HybridEnv, installs a provider proxy policy and presets components. getInstance
 * creates it lazily from the values saved by setInitData, so setInitData or init must run first.
 * Host callbacks for login state, permissions and component refresh live on the instance. Their
 * setters, except setToRefreshCompListener, do nothing before initialization. Component, reset,
 * debug and stat calls go straight to CompManager or StatService and need no instance.
 */
package com.ximalaya.ting.android.hybridview;

import android.app.Application;

import com.ximalaya.ting.android.hybridview.compmanager.CompManager;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.ActionProvider;
import com.ximalaya.ting.android.hybridview.provider.ActionProviderProxy;
import com.ximalaya.ting.android.hybridview.provider.ProviderManager;
import com.ximalaya.ting.android.hybridview.provider.ProviderProxyPolicy;
import com.ximalaya.ting.android.hybridview.service.StatService;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Objects;

/**
 * Wrapper api
 */
public class HybridAPI {

    /**
     * volatile so that the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile HybridAPI instance;
    private static Application mApplication;
    private static Class<? extends InitProviderOrActionsHelper> mProviderOrActionsContainer;
    private IGetLoginStateListener mGetLoginStateListener;
    private ToRefreshCompListener mToRefreshCompListener;
    private ICheckPermissionListener checkPermissionListener;
    private volatile boolean hasInitProviderOrActions = false;

    private HybridAPI(Application context) {
        HybridEnv.init(context);
        // The policy returns null for every action and provider.
        ProviderManager.init(new ProviderProxyPolicy() {

            @Override
            public ActionProviderProxy proxy(String action, ActionProvider provider) {
                return null;
            }
        });
        CompManager.getInstance().presetComp();
    }

    /**
     * 初始化 HybridView 的必需参数
     */
    public static void setInitData(Application context,
                                   Class<? extends InitProviderOrActionsHelper> containerClass) {
        // Only records the values; no instance is created here.
        mApplication = context;
        mProviderOrActionsContainer = containerClass;
    }

    /**
     * 初始化 HybridView
     */
    public static synchronized void init(Application context,
                                         Class<? extends InitProviderOrActionsHelper> containerClass) {
        if (instance == null) {
            instance = new HybridAPI(context);
        }
        // The container class is replaced on every call, while the Application is used only by the
        // call that creates the instance.
        mProviderOrActionsContainer = containerClass;
    }

    public static HybridAPI getInstance() {
        if (instance == null) {
            synchronized (HybridAPI.class) {
                if (instance == null) {
                    // init and this block both lock HybridAPI.class, and the lock is reentrant, so
                    // the nested call goes ahead. If setInitData was never called, null values are
                    // passed on.
                    init(mApplication, mProviderOrActionsContainer);
                }
            }
        }
        return instance;
    }

    /**
     * 稍后初始化 provider 和 action（只有使用的时候才需要初始化）
     */
    public void initProviderOrActions() {
        // The flag is set only after a successful construction, so a missing container class or a
        // reflection failure lets a later call try again.
        if (hasInitProviderOrActions) {
            return;
        }
        if (mProviderOrActionsContainer != null) {
            try {
                // The container class must declare a public constructor taking an Application. The
                // new object is not kept, so only the work its constructor does has any effect.
                mProviderOrActionsContainer.getConstructor(Application.class)
                        .newInstance(HybridEnv.getAppContext());
                hasInitProviderOrActions = true;
            } catch (NoSuchMethodException
                    | IllegalAccessException
                    | InstantiationException
                    | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 更新部件数据
     */
    public static void updateComp(List<Component> componentList) {
        CompManager.getInstance().refreshComp(componentList);
    }

    /**
     * 设置 [刷新部件数据] 的回调
     */
    public static void setToRefreshCompListener(ToRefreshCompListener listener) {
        // Unlike the other listener setters, this one throws NullPointerException with this
        // message when called before init.
        Objects.requireNonNull(instance, "HybridAPI must be inited first!");
        instance.mToRefreshCompListener = listener;
    }

    /**
     * 刷新部件数据
     */
    public static void refresh(RefreshResultListener listener) {
        // Without an instance or a registered refresher, the given listener is never invoked.
        if (instance != null && instance.mToRefreshCompListener != null) {
            instance.mToRefreshCompListener.refresh(listener);
        }
    }

    /**
     * 设置 [登录状态] 的回调
     */
    public static void setIGetLoginStateListener(IGetLoginStateListener listener) {
        if (instance != null) {
            instance.mGetLoginStateListener = listener;
        }
    }

    /**
     * 通过回调方法 {@link IGetLoginStateListener#isLogin} 来获取登录状态
     */
    public static boolean isLogin() {
        // Reports false when no listener is registered.
        if (instance != null && instance.mGetLoginStateListener != null) {
            return instance.mGetLoginStateListener.isLogin();
        }
        return false;
    }

    /**
     * 设置 [检查权限] 的回调
     */
    public static void setCheckPermissionListener(ICheckPermissionListener apiListener) {
        if (instance != null) {
            instance.checkPermissionListener = apiListener;
        }
    }

    /**
     * 检查是否有指定权限
     */
    public static boolean hasPermission(String permName) {
        // Reports false, as if the permission were missing, when no listener is registered.
        if (instance != null && instance.checkPermissionListener != null) {
            return instance.checkPermissionListener.hasPermission(permName);
        }
        return false;
    }

    /**
     * 向 宿主程序申请 sd 卡权限
     */
    public static void getSDPermission(ICheckPermissionCallback callback) {
        // With no listener nothing happens and the callback is never called.
        if (instance != null && instance.checkPermissionListener != null) {
            instance.checkPermissionListener.applySdPermission(callback);
        }
    }

    /**
     * 获取 ya.js 的版本号
     */
    public static String jsVersion() {
        return HybridEnv.jsVersion();
    }

    /**
     * 重置混合页的数据
     */
    public static void resetHybrid() {
        CompManager.getInstance().reset();
    }

    /**
     * debug 某个部件
     */
    public static void debugComponent(String componentId, String zipUrl) {
        CompManager.getInstance().downloadDebugComponent(componentId, zipUrl);
    }

    /**
     * 设置 [上报数据] 回调
     */
    public static void setStatListener(StatService.StatListener statListener) {
        StatService.getInstance().setStatListener(statListener);
    }
}
