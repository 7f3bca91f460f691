/*
 * Static entry points for showing toasts across the app. Every show method reduces its arguments
 * to a text and a 0-or-1 duration code and hands them to ToastManager in plain, success or fail
 * style. Resource-id overloads get their text from the top Activity in loadResText. Overloads that
 * take milliseconds or a Toast constant collapse the duration with duration <= 0 ? 0 : 1. Static
 * colour fields hold process-wide snackbar colours that the init methods overwrite. A Handler on
 * the main looper and the ToastTask runnable wrap ToastCompat so a toast can be built and shown on
 * a given Context.
 */
package com.ximalaya.ting.android.framework.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.fixtoast.BadTokenListener;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.android.framework.util.toast.ToastOption;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class CustomToast {
    private static final boolean IS_NEW_TOAST_ENABLE = true;
    /**
     * These are millisecond values, but the long-duration overloads keep only their sign, so
     * SHOW_TIME_SHORT (200) and SHOW_TIME_LONG (2000) both become code 1.
     */
    public static final int SHOW_TIME_SHORT = 200;  // 短
    public static final int SHOW_TIME_NORMAL = 1 * 1000;// 中
    public static final int SHOW_TIME_LONG = 2 * 1000; //长

    //背景颜色#ffffff, 字体颜色#000000, 按钮颜色#000000
    private static final int NORMAL_BG_COLOR = Color.parseColor("#ffffff");
    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#000000");
    private static final int NORMAL_ACTION_COLOR = Color.parseColor("#000000");

    /**
     * The current normal colours start at the defaults above and change only through
     * initNormalSnackBarColor.
     */
    private static int sNormalTextColor = NORMAL_TEXT_COLOR;
    private static int sNormalActionColor = NORMAL_ACTION_COLOR;
    private static int sNormalBgColor = NORMAL_BG_COLOR;

    /**
     * Replaces all three normal colours at once for the whole process; a later call overwrites an
     * earlier one, and nothing here restores the defaults.
     */
    public static void initNormalSnackBarColor(int normalTextColor, int normalActionColor, int normalBgColor) {
        sNormalTextColor = normalTextColor;
        sNormalActionColor = normalActionColor;
        sNormalBgColor = normalBgColor;
    }

    //背景颜色#ffffff, 字体颜色#000000, 按钮颜色#000000
    private static final int SUCCESS_BG_COLOR = Color.parseColor("#ffffff");
    private static final int SUCCESS_TEXT_COLOR = Color.parseColor("#000000");
    private static final int SUCCESS_ACTION_COLOR = Color.parseColor("#000000");

    private static int sSuccessTextColor = SUCCESS_TEXT_COLOR;
    private static int sSuccessActionColor = SUCCESS_ACTION_COLOR;
    private static int sSuccessBgColor = SUCCESS_BG_COLOR;

    /**
     * Same pattern as the normal colours: the three success colours are swapped together and stay
     * until the next call.
     */
    public static void initSuccessSnackBarColor(int successTextColor, int successActionColor, int successBgColor) {
        sSuccessTextColor = successTextColor;
        sSuccessActionColor = successActionColor;
        sSuccessBgColor = successBgColor;
    }

    //背景颜色#f43530, 字体颜色#ffffff, 按钮颜色#ffffff
    private static final int FAIL_BG_COLOR = Color.parseColor("#f43530");
    private static final int FAIL_TEXT_COLOR = Color.parseColor("#ffffff");
    private static final int FAIL_ACTION_COLOR = Color.parseColor("#ffffff");

    private static int sFailTextColor = FAIL_TEXT_COLOR;
    private static int sFailActionColor = FAIL_ACTION_COLOR;
    private static int sFailBgColor = FAIL_BG_COLOR;

    /**
     * The debug background has no init method in this class, so it keeps its initial value.
     */
    private static int sDebugBgColor = Color.parseColor("#f8e71c");

    public static void initFailSnackBarColor(int failTextColor, int failActionColor, int failBgColor) {
        sFailTextColor = failTextColor;
        sFailActionColor = failActionColor;
        sFailBgColor = failBgColor;
    }

    /**
     * Runnable that holds a Context, text and Toast duration until run, then builds and shows a
     * ToastCompat with them.
     */
    private static class ToastTask implements Runnable {
        private Context mCtx;
        private String mContent;
        private int mDuration;

        public ToastTask(Context ctx, String content, int duration) {
            mCtx = ctx;
            mContent = content;
            // Only an exact Toast.LENGTH_SHORT stays short; any other value, including
            // SHOW_TIME_SHORT (200), becomes Toast.LENGTH_LONG.
            if (duration == Toast.LENGTH_SHORT) {
                mDuration = Toast.LENGTH_SHORT;
            } else {
                mDuration = Toast.LENGTH_LONG;
            }
        }

        @Override
        public void run() {
            // A null Context or null text turns run into a no-op instead of passing null to
            // makeText.
            if (mCtx != null && mContent != null) {
                ToastCompat toast = ToastCompat.makeText(mCtx, mContent, mDuration);
                toast.setBadTokenListener(new BadTokenListener() {
                    @Override
                    public void onBadTokenCaught(Toast toast) {

                    }
                });
                toast.show();
            }
        }
    }

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread posts it.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 在中间显示
     * @param text
     */
    public static void showToastGravityCenter(String text) {
        // Only the text gravity is set. Duration 0L maps to code 0 in showToast, and empty text
        // still returns early there.
        ToastOption toastOption = new ToastOption();
        toastOption.textGravity = Gravity.CENTER;
        showToast(text, 0L, toastOption);
    }

    /**
     * 新的ToastApi
     */

    public static void showToast(String text) {
        ToastManager.showToast(text, 0);
    }

    public static void showToastDirectly(String text) {
        ToastManager.showToastDirectly(text, 0);
    }

    /**
     * 只有在调试的时候才会显示的Toast，默认时长
     * @param text
     */
    public static void showDebugFailToast(String text) {
        // When ConstantsOpenSdk.isDebug is false the call does nothing; when it is true the text
        // uses the plain style, not the fail style.
        if(ConstantsOpenSdk.isDebug) {
            ToastManager.showToast(text, 0);
        }
    }

    public static void showFailToast(String text) {
        ToastManager.showFailToast(text, 0);
    }

    public static void showSuccessToast(String text) {
        ToastManager.showSuccessToast(text, 0);
    }

    public static void showToastWithColor(String text, int textColor, int bgColor) {
        ToastManager.showToast(text, 0);
    }

    @Deprecated
    public static void showToast(final Context ctx, String text) {
        ToastManager.showToast(text, 0);
    }

    public static void showToast(int resId) {
        // loadResText returns an empty string for resId 0 or -1 or when there is no top Activity,
        // and that empty text is still passed on.
        ToastManager.showToast(loadResText(resId), 0);
    }

    public static void showSuccessToast(int resId) {
        ToastManager.showSuccessToast(loadResText(resId), 0);
    }

    public static void showFailToast(int resId) {
        ToastManager.showFailToast(loadResText(resId), 0);
    }

    public static void showToastWithColor(int resId, int textColor, int bgColor) {
        ToastManager.showToast(loadResText(resId), 0);
    }

    public static void showToast(final Context ctx, final String text, int duration) {

        // Any positive duration becomes 1, and zero or a negative value becomes 0. For example
        // SHOW_TIME_NORMAL (1000) gives 1 and Toast.LENGTH_SHORT (0) gives 0. The Context argument
        // is not used.
        ToastManager.showToast(text, duration <= 0 ? 0 : 1);
    }

    public static void showSuccessToast(final Context ctx, final String text, int duration) {
        ToastManager.showSuccessToast(text, duration <= 0 ? 0 : 1);
    }

    public static void showFailToast(final Context ctx, final String text, int duration) {
        ToastManager.showFailToast(text, duration <= 0 ? 0 : 1);
    }

    public static void showToast(Context ctx, int resId, int duration) {
        ToastManager.showToast(loadResText(resId), duration <= 0 ? 0 : 1);
    }

    public static void showSuccessToast(final String text, long duration) {
        // Unlike the int-duration overloads, this one drops null or empty text before ToastManager
        // sees it.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastManager.showSuccessToast(text, duration <= 0 ? 0 : 1);
    }


    public static void showFailToast(final String text, long duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastManager.showFailToast(text, duration <= 0 ? 0 : 1);
    }


    public static void showToast(final CharSequence text, long duration) {
        // Delegates with a null option, so the same empty-text check applies.
        showToast(text, duration, null);

    }

    public static void showToast(final CharSequence text, long duration, ToastOption option) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastManager.showToast(text, duration <= 0 ? 0 : 1, option);

    }

    private static String loadResText(int resId) {
        String text = "";
        // Ids 0 and -1 count as no resource and yield an empty string without touching any
        // Activity. Otherwise the string is read through the current top Activity, and an empty
        // string is returned when there is none.
        if (resId != 0 && resId != -1) {
            Activity lastAct = BaseApplication.getTopActivity();
            if (lastAct == null) {
                return "";
            }
            text = lastAct.getString(resId);
        }
        return text;
    }
}
