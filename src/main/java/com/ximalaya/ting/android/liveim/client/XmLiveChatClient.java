/*
 * Creates and caches IM client services from a registry that maps interface names to
 * implementation classes. The constructor registers implementations, looking most of them up by
 * name at runtime; any class that can't be found only prints a stack trace and stays unregistered,
 * so getService returns null for it. getService first creates the connection-manager service, then
 * builds the requested service through its Context constructor, caches it by interface name, and
 * wires it to the connection service and, if set, the media uploader. Call setConnectLogger and
 * setMediaUploader before the first getService: the logger is passed only when the connection
 * service is created, and the uploader only when a service is first built.
 */
package com.ximalaya.ting.android.liveim.client;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.im.core.http.base.BaseCall;
import com.ximalaya.ting.android.liveim.base.ConnectManagerService;
import com.ximalaya.ting.android.liveim.base.IBindConnectionService;
import com.ximalaya.ting.android.liveim.base.IClientService;
import com.ximalaya.ting.android.liveim.base.IConnectManagerService;
import com.ximalaya.ting.android.liveim.base.IUploadService;
import com.ximalaya.ting.android.liveim.base.uploader.IMediaUploader;
import com.ximalaya.ting.android.liveim.lib.IConnectLogger;
import com.ximalaya.ting.android.liveim.lib.IMLiveDevelopeEnviromentConstants;
import com.ximalaya.ting.android.liveim.mic.api.IXmMicService;
import com.ximalaya.ting.android.liveimbase.mic.api.IXmRtcService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Interceptor;

/**
 * 喜马拉雅lives版IM客户端
 */
public final class XmLiveChatClient  implements IXmChatClient {
    public static final String TAG = "XmLiveChatClient";

    /**
     * Each service constructor receives this application context rather than the caller's context.
     */
    private final Context mAppContext;
    /**
     * 内部缓存的service
     */
    private final ArrayMap<String, IClientService> mServiceInstanceCache = new ArrayMap<>();

    /**
     *  服务成员类
     */
    private final ArrayMap<String, Class<? extends IClientService>> mServiceClassCache = new ArrayMap<>();

    /**
     * 连接管理类
     */
    private IClientService mConnectService;

    /**
     * 上传辅助文件
     */
    private IMediaUploader mMediaUploader;

    /**
     * 长连接访问日志管理器
     */
    private IConnectLogger mConnectLogger;

    public XmLiveChatClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        mAppContext = context.getApplicationContext();
        try {
            // The lookup by name lets the client be constructed even when this module is absent at
            // runtime; ClassNotFoundException is only printed, and the interface stays
            // unregistered.
            registerClass(Class.forName("com.ximalaya.ting.android.liveim.chatroom.IChatMessageService"),
                    (Class<IClientService>) Class.forName("com.ximalaya.ting.android.liveim.chatroom.ChatMessageService"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            registerClass(Class.forName("com.ximalaya.ting.android.liveim.mic.api.IXmMicService"),
                    (Class) Class.forName("com.ximalaya.ting.android.liveim.mic.XmLiveServiceImpl"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            registerClass(Class.forName("com.ximalaya.ting.android.liveimbase.mic.api.IXmRtcService"),
                    (Class) Class.forName("com.ximalaya.ting.android.liveimbase.mic.XmRtcServiceImpl"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            registerClass(Class.forName("com.ximalaya.ting.android.liveim.ktv.api.IXmKtvService"),
                    (Class) Class.forName("com.ximalaya.ting.android.liveim.ktv.XmKtvServiceImplWrapper"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        // The connection manager is referenced directly, so it is always registered, but
        // getService refuses to return it; only initConnectService creates it.
        registerClass(IConnectManagerService.class,
                ConnectManagerService.class);
    }

    /**
     * Keys by the interface's full class name, and a second registration for the same interface
     * replaces the first; a null implClass is ignored.
     */
    private void registerClass(Class<?> interfaceClass, Class<? extends IClientService> implClass) {
        if (mServiceClassCache != null && implClass != null) {
            mServiceClassCache.put(interfaceClass.getName(), implClass);
        }
    }

    /**
     * Runs its body only while no connection service exists, so the logger is attached only at
     * that one creation.
     */
    private void initConnectService() {
        if (mConnectService == null) {
            mConnectService = instanceService(IConnectManagerService.class);
            if (mConnectService != null && mConnectLogger != null) {
                ((IConnectManagerService) mConnectService).setLogger(mConnectLogger);
            }
        }
    }

    @Override
    public <T extends IClientService> T getService(Class<T> serviceClass) {
        if (serviceClass == null || mServiceClassCache == null) {
            return null;
        }

        // 不允许直接创建
        if (serviceClass == IConnectManagerService.class) {
            throw new RuntimeException("not support for IConnectManagerService");
        }

        // 先检查connectmanager
        if (mConnectService == null) {
            initConnectService();
        }

        // A cache hit returns the existing instance without binding it again or setting the
        // uploader again, so each interface has one instance per client.
        IClientService service = mServiceInstanceCache.get(serviceClass.getName());
        if (service != null) {
            return (T) service;
        }

        service = instanceService(serviceClass);
        if (service == null) {
            return null;
        }

        // Stored under the interface name, the same key instanceService used to find the
        // implementation class.
        mServiceInstanceCache.put(serviceClass.getName(), service);

        if (mConnectService != null) {
            if (service instanceof IBindConnectionService) {
                ((IBindConnectionService) service).bindConnectionService(mConnectService);
            }
        }

        // Rtc and mic services are bound reflectively through a method named
        // bindConnectionService, taking IClientService and declared on the concrete class itself;
        // if it's missing a RuntimeException is thrown, while access or invocation failures are
        // only printed.
        if (mConnectService != null &&
                (service instanceof IXmRtcService || service instanceof IXmMicService)) {
            try {
                Method method = service.getClass().getDeclaredMethod("bindConnectionService", IClientService.class);
                method.setAccessible(true);
                method.invoke(service, mConnectService);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("not such method found about bindConnectionService");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // The uploader reaches only services created after setMediaUploader was called.
        if (mMediaUploader != null && service instanceof IUploadService) {
            ((IUploadService) service).setUploader(mMediaUploader);
        }

        return (T) service;
    }

    /**
     * Needs an implementation constructor that takes a single Context; an unregistered interface
     * or any reflection failure gives null, with the failure printed.
     */
    private <T extends IClientService> T instanceService(Class<T> serviceClass) {
        if (serviceClass == null || mServiceClassCache == null) {
            return null;
        }

        Class<? extends IClientService> implClass = mServiceClassCache.get(serviceClass.getName());
        IClientService service = null;
        if (implClass != null) {
            try {
                Constructor<?> constructor = implClass.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                service = (IClientService) constructor.newInstance(mAppContext);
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
        if (service != null) {
            return (T) service;
        }
        return null;
    }

    /**
     * 设置文件上传器，如果想使用上传相关方法则需要设置上传器
     *
     * @param uploader 上传器
     */
    public void setMediaUploader(IMediaUploader uploader) {
        mMediaUploader = uploader;
    }

    /**
     * 长连接访问日志管理器
     * @param connectLogger 长链接访问日志
     */
    public void setConnectLogger(IConnectLogger connectLogger) {
        this.mConnectLogger = connectLogger;
    }

    /**
     * 向im客户端添加httpdns所需的interceptor
     *
     * @param interceptor httpdns interceptor
     */
    public synchronized void addHttpDnsInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            BaseCall.getInstanse().addInterceptor(interceptor);
        }
    }

    /**
     * 是否使用测试环境
     * @param isDevelopEnvironment 测试环境，ture，否则非测试环境
     */
    public static void switchDevelopEnvironment(boolean isDevelopEnvironment) {
        // true is passed as code 4 and false as code 1; the method is static and uses no client
        // instance.
        IMLiveDevelopeEnviromentConstants.switchDevelopEnvironment(isDevelopEnvironment
                        ? 4
                        : 1);
    }
}
