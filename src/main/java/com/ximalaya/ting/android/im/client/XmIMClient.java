/*
 * Entry point of the IM SDK: a lazily created singleton that, on init, sets up the shared HTTP
 * layer and registers which service implementations the chosen work type enables. Services are
 * looked up by interface class; getService creates each one on first request through reflection,
 * initializes it with the stored context and caches it. init must run before getService, since
 * services are built with the context init saved, and exitApp clears both the registrations and
 * the cached instances.
 */
package com.ximalaya.ting.android.im.client;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.im.base.constants.IMDevelopeEnviromentConstants;
import com.ximalaya.ting.android.im.base.http.HttpRequestIM;
import com.ximalaya.ting.android.im.core.http.base.BaseCall;
import com.ximalaya.ting.android.im.base.interf.base.IXmImService;
import com.ximalaya.ting.android.im.xchat.IXChatService;
import com.ximalaya.ting.android.im.xchat.XChatService;
import com.ximalaya.ting.android.im.xchat.constants.IMXChatWorkType;
import com.ximalaya.ting.android.im.xpush.IXPushService;
import com.ximalaya.ting.android.im.xpush.XPushService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import okhttp3.Interceptor;

/**
 * IM SDK 对外主类
 */
@SuppressWarnings("unchecked")
public class XmIMClient {
    private Context mAppContext;

    private XmIMClient(){}

    private static class InnerHolder {
        private static final XmIMClient xmIMClient = new XmIMClient();
    }

    public static XmIMClient getInstance() {
        return InnerHolder.xmIMClient;
    }

    private IMSDKWorkType mSDKWorkType = IMSDKWorkType.PRIVATE_GROUP_PUSH_ALL;

    /**
     * Both maps are keyed by the interface's class name: the first holds the registered
     * implementation class, the second the instance created from it.
     */
    private ArrayMap<String, Class<? extends IXmImService>> mRouteClassMap = new ArrayMap<>();
    private ArrayMap<String, IXmImService> mRouteServiceMap = new ArrayMap<>();

    /**
     * 设置SDK工作模式
     * @param privateGroupPushType
     */
    public void init(Context appContext, IMSDKWorkType privateGroupPushType) {
        mAppContext = appContext;
        mSDKWorkType = privateGroupPushType;
        // 初始化网络端的公共参数
        BaseCall.init(mAppContext.getApplicationContext());
        // 初始化网络请求
        HttpRequestIM.getInstanse().init(mAppContext.getApplicationContext());
        // Each work type registers the chat service, the push service or both; the chat setting
        // follows whether groups are included, so PRIVATE_PUSH_BOTH uses PRIVATE_ONLY for chat.
        switch (privateGroupPushType) {
            case PRIVATE_ONLY:
                getInstance().registerService(IXChatService.class, XChatService.class);
                XChatService.setXChatBuzSetting(IMXChatWorkType.PRIVATE_ONLY);
                break;
            case PRIVATE_GROUP_BOTH:
                getInstance().registerService(IXChatService.class, XChatService.class);
                XChatService.setXChatBuzSetting(IMXChatWorkType.PRIVATE_GROUP_BOTH);
                break;
            case PUSH_ONLY:
                getInstance().registerService(IXPushService.class, XPushService.class);
                break;
            case PRIVATE_PUSH_BOTH:
                getInstance().registerService(IXChatService.class, XChatService.class);
                getInstance().registerService(IXPushService.class, XPushService.class);
                XChatService.setXChatBuzSetting(IMXChatWorkType.PRIVATE_ONLY);
                break;
            case PRIVATE_GROUP_PUSH_ALL:
                getInstance().registerService(IXChatService.class, XChatService.class);
                getInstance().registerService(IXPushService.class, XPushService.class);
                XChatService.setXChatBuzSetting(IMXChatWorkType.PRIVATE_GROUP_BOTH);
                break;
        }
    }

    /**
     * 退出app接口，清除service信息
     */
    public void exitApp() {
        // After clearing, getService returns null for every interface until init registers
        // services again.
        if (mRouteClassMap != null) {
            mRouteClassMap.clear();
        }
        if (mRouteServiceMap != null) {
            mRouteServiceMap.clear();
        }
    }

    /**
     * 注册service
     * @param clazz
     * @param clazzImpl
     */
    private synchronized void registerService(Class<? extends IXmImService> clazz, Class<? extends IXmImService> clazzImpl) {
        if (mRouteClassMap == null || clazz == null)
            return;
        // Registering the same interface again replaces the earlier implementation class; an
        // instance already cached is not affected.
        mRouteClassMap.put(clazz.getName(), clazzImpl);
    }

    /**
     * 获得注册后实现的service
     * @param clazz
     * @return
     */
    public synchronized <T> T getService(Class<? extends T> clazz) {
        if (clazz == null || mRouteServiceMap == null || mRouteClassMap == null) {
            return null;
        }
        T t = null;
        // The lookup key is the name of the class passed in, so callers must pass the interface,
        // e.g. IXChatService.class; passing XChatService.class finds nothing and returns null.
        IXmImService service = mRouteServiceMap.get(clazz.getName());
        if (service == null) {
            Class<?> aClass = mRouteClassMap.get(clazz.getName());
            if (aClass != null) {
                try {
                    // The implementation needs a no-argument constructor; setAccessible lets a
                    // private one be used.
                    Constructor<?> declaredConstructor = aClass.getDeclaredConstructor();
                    declaredConstructor.setAccessible(true);
                    service = (IXmImService) declaredConstructor.newInstance();
                    service.init(mAppContext);
                    // The instance is cached only after its init returns, so later calls reuse it;
                    // a reflection failure is printed and null is returned, and the next call
                    // tries again.
                    mRouteServiceMap.put(clazz.getName(), service);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        if (service != null) {
            t = (T) service;
        }
        return t;
    }

    /**
     * 为IM网络模块添加网络拦截器
     * @param interceptor
     */
    public synchronized void addIMHttpInterceptor(Interceptor interceptor) {
        BaseCall.getInstanse().addInterceptor(interceptor);
    }

    /**
     * 进行服务器环境切换
     * @param serverType
     */
    public synchronized void switchDevelopEnvironment(int serverType){
        // Delegates to IMDevelopeEnviromentConstants, which ImLogUtil also reads to choose its
        // logger.
        IMDevelopeEnviromentConstants.switchDevelopEnvironment(serverType);
    }

}
