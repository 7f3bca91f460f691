/*
 * Wraps the platform Toast so that, on Android 7.1 only, a failed window add is swallowed instead
 * of crashing. setView, which makeText also goes through, swaps the view's private context for a
 * SafeToastContext. That context's getApplicationContext yields an ApplicationContextWrapper,
 * whose window service is a proxy around the real WindowManager. The proxy turns a
 * BadTokenException from addView into a call to onBadToken and on to the listener. show first
 * optionally makes the window touchable through toast internals, then hands the toast to
 * NormalToastLifecycleManager, which cancels the toast shown before it.
 */
package com.ximalaya.ting.android.framework.util.fixtoast;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ximalaya.ting.android.framework.util.toast.NormalToastLifecycleManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A Toast that survives the bad-token crash of Android 7.1: there the toast window can be added
 * after its token has expired, which throws from inside the system's toast handling. The toast's
 * view gets a context whose window manager catches that failure and tells the
 * {@link BadTokenListener}.
 */
public class ToastCompat extends Toast {
    private static final String TAG = "ToastCompat";

    private BadTokenListener mBadTokenListener;
    private boolean mCanClick;

    public ToastCompat(Context context) {
        super(context);
    }

    /**
     * The platform toast is made only to borrow its default layout; the returned ToastCompat is a
     * separate object, and the borrowed view gets the 7.1 context wrapping through the setView
     * override.
     */
    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        Toast base = Toast.makeText(context, text, duration);
        ToastCompat toast = new ToastCompat(context);
        View view = base.getView();
        if (view != null) {
            toast.setView(view);
        } else {
            // From Android 11 the system draws text toasts: there is no view, only the text.
            toast.setText(text);
        }
        toast.setDuration(duration);
        return toast;
    }

    public static ToastCompat makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public void setBadTokenListener(BadTokenListener listener) {
        mBadTokenListener = listener;
    }

    /** Whether the toast window takes touches (a toast with a click action). */
    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // Only API 25 is matched; on every other version the view keeps its own context and
        // addView failures propagate as usual.
        if (view != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            setContextCompat(view, new SafeToastContext(view.getContext(), this));
        }
    }

    @Override
    public void show() {
        if (mCanClick) {
            try {
                // Reaches the hidden TN object and its window LayoutParams; any missing field or
                // access failure ends up in the catch, leaving the default flags.
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Object tn = tnField.get(this);
                Field paramsField = tn.getClass().getDeclaredField("mParams");
                paramsField.setAccessible(true);
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) paramsField.get(tn);
                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            } catch (Throwable e) {
                // toast internals differ: it stays untouchable
            }
        }
        // Registered before super.show, so the previous toast is cancelled first; showing the same
        // object again does not cancel it.
        NormalToastLifecycleManager.getInstance().onNormalToastShow(this);
        super.show();
    }

    private static void setContextCompat(View view, Context context) {
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            // On failure the view keeps its original context, so the bad token is not caught for
            // this toast.
            field.set(view, context);
        } catch (Throwable e) {
            Log.w(TAG, "cannot wrap the toast view's context: " + e);
        }
    }

    /**
     * Called from the window manager proxy; with no listener set the failure is dropped silently.
     */
    void onBadToken() {
        if (mBadTokenListener != null) {
            mBadTokenListener.onBadTokenCaught(this);
        }
    }

    /** Context whose window manager catches the bad-token failure of addView. */
    private static final class SafeToastContext extends ContextWrapper {
        private final ToastCompat mToast;

        SafeToastContext(Context base, ToastCompat toast) {
            super(base);
            mToast = toast;
        }

        @Override
        public Context getApplicationContext() {
            // A new wrapper on each call, carrying the same toast so the proxy can report back to
            // it.
            return new ApplicationContextWrapper(getBaseContext().getApplicationContext(), mToast);
        }
    }

    private static final class ApplicationContextWrapper extends ContextWrapper {
        private final ToastCompat mToast;

        ApplicationContextWrapper(Context base, ToastCompat toast) {
            super(base);
            mToast = toast;
        }

        @Override
        public Object getSystemService(String name) {
            if (Context.WINDOW_SERVICE.equals(name)) {
                // Only the window service is wrapped; every other service comes from the base
                // context unchanged.
                return wrap((WindowManager) getBaseContext().getSystemService(name), mToast);
            }
            return super.getSystemService(name);
        }
    }

    /** A window manager that hands every call to the real one, catching the bad token of addView. */
    private static WindowManager wrap(final WindowManager base, final ToastCompat toast) {
        return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            // Reflection wraps any exception from the real call in
                            // InvocationTargetException, so the real cause is unwrapped below.
                            return method.invoke(base, args);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            // Only a BadTokenException from addView is swallowed; returning null
                            // fits because addView returns void.
                            if ("addView".equals(method.getName()) && cause instanceof WindowManager.BadTokenException) {
                                Log.i(TAG, "bad token caught: " + cause.getMessage());
                                toast.onBadToken();
                                return null;
                            }
                            // Any other failure rethrows the real cause, so callers see the same
                            // exception as without the proxy.
                            throw cause != null ? cause : e;
                        }
                    }
                });
    }
}
