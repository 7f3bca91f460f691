/*
 * On API levels 22 and 23 only, this reads the decor view's mPressGestureDetector through
 * FieldUtils and replaces that detector's mImageBoomRunnable with a dynamic proxy. The proxy
 * forwards each interface method to the old object, prints and swallows any exception, and then
 * returns null. If a field is missing or any other step fails, the error is printed and nothing is
 * written back.
 */
package com.ximalaya.ting.android.framework.reflect;

import android.os.Build;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class FuckSmartisanOS {
    public static void fuckSmartisanOSNPE(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1
                || Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                || window == null) {
            return;
        }

        try {
            final Object mPressGestureDetector = FieldUtils.readField(window.getDecorView(), "mPressGestureDetector");
            final Object imageBoomRunnableOld = FieldUtils.readField(mPressGestureDetector, "mImageBoomRunnable");

            @SuppressWarnings("rawtypes")
            List allInterfaces = Utils.getAllInterfaces(imageBoomRunnableOld.getClass());
            Class<?>[] classes = allInterfaces != null && allInterfaces.size() > 0
                    ? (Class<?>[]) allInterfaces.toArray(new Class<?>[allInterfaces.size()])
                    : new Class<?>[0];

            // 代理原 Runnable，吞掉其执行时抛出的异常
            Object imageBoomRunnableNew = Proxy.newProxyInstance(
                    imageBoomRunnableOld.getClass().getClassLoader(),
                    classes,
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            try {
                                // An exception thrown inside the target arrives wrapped in
                                // InvocationTargetException, and this catch swallows it as well.
                                return method.invoke(imageBoomRunnableOld, args);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }
            );

            FieldUtils.writeField(mPressGestureDetector, "mImageBoomRunnable", imageBoomRunnableNew);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
