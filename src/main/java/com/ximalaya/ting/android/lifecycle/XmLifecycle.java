/*
 * Binds an object to a Lifecycle by reflectively calling a binder class found by naming
 * convention. The activity and fragment overloads pass the object's own lifecycle to the generic
 * bind. Whether the app is debuggable is read once, from the Application obtained through
 * ActivityThread. In debug builds, null arguments or a missing binder throw
 * IllegalArgumentException; otherwise they are silently ignored.
 */
package com.ximalaya.ting.android.lifecycle;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过编译期生成的 Binder 类绑定生命周期
 */
public class XmLifecycle {
    /**
     * DEBUG 模式下使用的异常提示，可忽略。
     */
    private static boolean sInDebug;
    /**
     * 是否已读取 DEBUG 标记
     */
    private static boolean hasLoadDebug;


    public static <T extends FragmentActivity> void bind(T Activity) {
        if (Activity == null) {
            return;
        }
        // Passes the activity's own lifecycle.
        bind(Activity, Activity.getLifecycle());
    }

    /**
     * 监听 Fragment 的生命周期
     *
     * @param <T> Fragment
     */
    public static <T extends Fragment> void bind(T fragment) {
        if (fragment == null) {
            return;
        }
        // Passes the fragment's own lifecycle.
        bind(fragment, fragment.getLifecycle());
    }


    /**
     * Returns true only when the application's flags have the FLAG_DEBUGGABLE bit set. Any
     * failure, including a null Application from the reflective lookup, gives false.
     */
    private static boolean isApkInDebug() {
        try {
            Application app = getApplicationByReflect();
            ApplicationInfo info = app.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null if any reflective step fails.
     */
    private static Application getApplicationByReflect() {
        try {
            //获取ActivityThread类 隐藏方法 currentActivityThread
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentActivityThread");
            //执行ActivityThread#currentActivityThread() 返回当前 Apk主线程
            Object application = method.invoke(null);
            //调用当前 Apk主线程中的getApplication()
            Method getApplication = activityThread.getMethod("getApplication");
            Object app = getApplication.invoke(application);
            return (Application) app;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first call reads the debug flag and later calls reuse it.
     */
    public static <T> void bind(T object, Lifecycle lifecycle) {
        if (!hasLoadDebug) {
            //只执行一次，否则影响效率
            hasLoadDebug = true;
            sInDebug = isApkInDebug();
        }
        // In release builds, a null object or lifecycle is a silent no-op.
        if (lifecycle == null || object == null) {
            if (sInDebug) {
                throw new IllegalArgumentException("Arguments can not null");
            }
            return;
        }
        // Walks from the runtime class up through its superclasses. It looks for a class named
        // ClassName_XmLifecycleBinder with a static bind(thatClass, Lifecycle). The first match
        // runs and stops the walk. A binder that throws stops the walk, and its error is
        // rethrown.
        Class<?> currentClass = object.getClass();
        boolean isSuceed = false;
        while (currentClass != null) {
            //使用反射调用编译时动态生成的Binder方法
            try {
                // Example: com.a.MyFragment looks up com.a.MyFragment_XmLifecycleBinder, and a
                // nested Outer$Inner looks up Outer$Inner_XmLifecycleBinder.
                Class<?> binderClass = Class.forName(currentClass.getName()
                        + "_"
                        + "XmLifecycleBinder");
                // The binder's bind method must declare exactly this class as its first parameter;
                // a binder declared for a supertype is not matched here.
                Method bind = binderClass.getDeclaredMethod(
                        "bind",
                        currentClass,
                        Lifecycle.class
                );
                bind.invoke(null, object, lifecycle);
                isSuceed = true;
                break;
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException e) {
            } catch (InvocationTargetException e) {
                // The binder's own exception is wrapped in an unchecked RuntimeException.
                throw new RuntimeException(e.getCause());
            } finally {
                //继续查找父类
                currentClass = currentClass.getSuperclass();
            }
        }
        // Reached when no class in the chain, up to Object, has a matching binder.
        if (!isSuceed && sInDebug) {
            throw new IllegalArgumentException("未找到辅助类！");
        }
    }
}
