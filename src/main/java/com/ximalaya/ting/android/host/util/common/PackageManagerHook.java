/*
 * Installs a process-wide hook on the package manager service so that installed-app list queries
 * can be suppressed while isForceCloseAppListGet holds. hookPackageManager runs at most once per
 * process. It replaces the "package" binder in ServiceManager's sCache with a dynamic proxy,
 * clears the package manager references cached by the context and by ActivityThread, then requests
 * the package manager again so the new lookup goes through the proxy. Intercepted list calls end
 * in onPackageGet, which returns null or forwards them. A persistent flag records any failure, and
 * while it is set, later launches skip the hook.
 */
package com.ximalaya.ting.android.host.util.common;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.reflect.FieldUtils;
import com.ximalaya.ting.android.host.util.VersionUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.Map;

/**
 * func:hook PackageManager
 */

public class PackageManagerHook {

    /**
     * 存储字段
     */
    private final static String MMKV_HOOK_PACKAGE_MANAGER_ERROR = "mmkv_hook_package_manager_error";
    /**
     * Set before any check runs, so a second call returns at once even if the first call skipped
     * the hook or failed.
     */
    private static boolean hasHookFinish = false;

    public static void hookPackageManager(Context context) {
        if (hasHookFinish) {
            return;
        }
        hasHookFinish = true;
        try {
            Log.e("hook--app列表==", "hookPackageManager=1");
            //判断是否需要hook pm
            if (!isNeedHookPackageManager()) {
                Log.e("hook--app列表==", "没有开启开关，不执行操作==hookPackageManager=1");
                return;
            }

            Log.e("hook--app列表==", "hookPackageManager=2=");
            /*---以下为hook PackageManager的方式----*/

            Log.e("hook--app列表==", "hookPackageManager=3=");
            context.getPackageManager();

            // 获取系统的ServiceManager该类对象
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            // 获取ServiceManager中的getService方法
            Method getService = serviceManagerClass.getDeclaredMethod("getService", String.class);
            Log.e("hook--app列表==", "hookPackageManager=4=");
            // sCache is read reflectively so that a replacement binder can be stored under the
            // "package" key below.
            Map<String, IBinder> sCache = (Map<String, IBinder>) FieldUtils.readStaticField(serviceManagerClass, "sCache");
            // 获取包管理服务
            IBinder iBinder = (IBinder) getService.invoke(null, "package");

            Log.e("hook--app列表==", "hookPackageManager=5=");
            // 创建包管理代理实现，放回ServiceManager.sCache中
            final Object proxy = Proxy.newProxyInstance(serviceManagerClass.getClassLoader(), new Class[]{IBinder.class}, new PackageBinderProxyHookHandler(iBinder));

            sCache.put("package", (IBinder) proxy);
            Log.e("hook--app列表==", "hookPackageManager=6=");

            // context must carry an mBase field, as a ContextWrapper such as the Application does;
            // its base context holds the cached package manager in mPackageManager.
            final Object mPackageManagerField1 = FieldUtils.readField(context, "mBase");

            Field mPackageManagerField = FieldUtils.getField(mPackageManagerField1.getClass(), "mPackageManager");
            // 清除ApplicationPackageManager保存的旧数据
            FieldUtils.writeField(mPackageManagerField, mPackageManagerField1, null, true);
            // 将ActivityThread的静态变量sPackageManager置为null
            Field mField = FieldUtils.getField(Class.forName("android.app.ActivityThread"), "sPackageManager");
            // With both cached references cleared, the next getPackageManager call has nothing to
            // reuse and must obtain the service again.
            FieldUtils.writeStaticField(mField, null, true);

            Log.e("hook--app列表==", "hookPackageManager=7=");
            context.getPackageManager();
            Log.e("hook--app列表==", "hookPackageManager=8=");


        } catch (Throwable e) {
            // Throwable is caught, not just Exception, so reflective linkage errors also set the
            // persistent flag instead of propagating to the caller.
            e.printStackTrace();
            Log.e("hook--app列表==", "error=3=：" + e);
            //app列表异常抛出，异常不再继续执行
            setHookPackageManagerThrowableError();
            Log.e("hook--app列表==", "hookPackageManager=9-3=e=" + e);
        }
        Log.e("hook--app列表==", "hookPackageManager=10=");

    }

    /***
     *  pars: obj 对象；method ：方法；args：参数
     */
    public static Object onPackageGet(Object obj, Method method, Object[] args) {
        //是否拦截app列表
        if (PackageManagerHook.isForceCloseAppListGet()) {

            // While blocking is active, every method routed here returns null, and the names are
            // matched only to log the call stack; e.g. a getInstalledPackages call on the first
            // day after install gets null instead of a list.
            if (method.getName().equals("getInstalledPackages") ||
                    method.getName().equals("queryIntentActivities") ||
                    method.getName().equals("getInstalledApplications")) {
                Log.e("hook--app列表==", "=name=" + method.getName() + ",堆栈:" + Log.getStackTraceString(new Throwable()));
                Log.e("hook--app列表==", "强制拦截app列表获取，禁止获取app列表=========已拦截完成");
                return null;
            }
            return null;
        } else {
            Log.e("hook--app列表==", "不拦截====");
            // When not blocking, the real method runs on the wrapped service object; a failure is
            // reported, sets the persistent error flag so that later launches skip hooking, and
            // yields null rather than an exception.
            try {
                //不拦截时调用原有逻辑
                return method.invoke(obj, args);
            } catch (Throwable throwable) {
                XDCSCollectUtil.statErrorToXDCS("onPackageGet", "33=出现异常，——————"+method.getName()+"__"+
                        throwable.getMessage()+"__"+ Log.getStackTraceString(throwable));
                Log.e("hook--app列表==", "error=4=：" + throwable);
                setHookPackageManagerThrowableError();
                return null;
            }
        }
    }

    /***
     *  hook发生异常时处理,设置mmkv 存储，标识：PackageManager使用hook方式异常了，
     */
    public static void setHookPackageManagerThrowableError() {
        // Only true is ever written here, so once set, isNeedHookPackageManager returns false on
        // every later launch.
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean(MMKV_HOOK_PACKAGE_MANAGER_ERROR, true);
    }

    /***
     *  是否需要hook PackageManager：hook过程发生异常（此标记一旦设置则暂停hook功能），或者满足是否强制关闭app列表获取信息
     */
    private static boolean isNeedHookPackageManager() {
        //获取mmkv 存储标识为：是否发生异常
        boolean hasThrowableError = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean(MMKV_HOOK_PACKAGE_MANAGER_ERROR, false);
        // Hooking needs both a clear error flag and blocking currently in force; if either fails,
        // the real package manager stays in place.
        Log.e("hook--app列表==", "禁用=是否发生异常==hasThrowableError=" + hasThrowableError);
        //有没有发生异常，发生异常则不执行后面的逻辑
        if (hasThrowableError) {
            return false;
        }

        //是否强制禁用app列表获取
        boolean isAppListGet = PackageManagerHook.isForceCloseAppListGet();
        Log.e("hook--app列表==", "禁用=是否禁用applist获取=" + isAppListGet);
        return isAppListGet;
    }

    /***
     *  是否强制禁用app列表获取：是否是新安装/是否是新版本的首次打开当天
     */
    public static boolean isForceCloseAppListGet() {
        Log.e("hook--app列表==", "isForceCloseAppListGet=isForceCloseAppListGet=start==");

        try {
            Log.e("hook--app列表==", "isForceCloseAppListGet=设备=" + BaseDeviceUtil.getManufacturer().toLowerCase(Locale.ROOT));
            Log.e("hook--app列表==", "isForceCloseAppListGet=当前是vivo设备=2");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("hook--app列表==", "isForceCloseAppListGet=发生异常了=3=" + e);
        }

        //新安装首次打开时间
        long newInstallTs = VersionUtil.getAppFirstOpenAfterNewInstall();

        //新版本首次打开时间
        long newVersionTs = VersionUtil.getAppFirstOpenAfterNewVersion();

        // Blocking applies when either timestamp is unrecorded (zero or negative) or falls on the
        // current day. For example, an app installed ten days ago but first opened after an update
        // today has newVersionTs today and returns true, while both dates in the past return
        // false.
        Log.e("hook--app列表==", "isForceCloseAppListGet=4=newInstallTs=" + newInstallTs + ",isTodayTs=" + DateTimeUtil.isTodayTs(newInstallTs));
        Log.e("hook--app列表==", "isForceCloseAppListGet=4=newVersionTs=" + newVersionTs + ",isTodayTs=" + DateTimeUtil.isTodayTs(newVersionTs));
        // 时间未记录或首次打开在当天，则禁用获取app列表
        return newInstallTs <= 0 || newVersionTs <= 0 || DateTimeUtil.isTodayTs(newInstallTs) || DateTimeUtil.isTodayTs(newVersionTs);
    }
}
