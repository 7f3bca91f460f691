/*
 * Queues custom toasts and shows them one at a time on the main looper. showCustomToastView
 * filters a request and appends it to sToastList, then calls showToastCompatMultiple. That method
 * takes the newest entry, drops the rest, marks a toast as showing and renders it through
 * showToastCompatFix. A delayed task on sHandle clears the showing flag and the remembered text
 * after 1500 or 3000 ms and then calls showToastCompatMultiple again. Requests that arrive in the
 * meantime wait, and only the last of them is shown.
 */
package com.ximalaya.ting.android.framework.util.toast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ToastCustomManager {

    public static final int TOAST_CUSTOM = 0;

    public static final int TOAST_CUSTOM_SUCCESS = 1;

    public static final int TOAST_CUSTOM_FAIL = 2;


    /**
     * Pending requests, capped at 200 by showCustomToastView; showToastCompatMultiple reads only
     * the last entry and then clears the whole list.
     */
    private final static List<ToastMultipleModel> sToastList = new CopyOnWriteArrayList<>();

    /**
     * Text of the toast on screen, held weakly; while it is set and not collected, an equal new
     * text is dropped as a duplicate.
     */
    private static WeakReference<CharSequence> sShowingTextRef;

    /**
     * True from the start of a show until the delayed reset task runs; while it is true, new
     * requests only queue.
     */
    private static boolean isToastShowing = false;

    /**
     * Main-looper handler, so the reset and the next show run on the UI thread.
     */
    private static final Handler sHandle = new Handler(Looper.getMainLooper());

    /**
     * Ignores empty text, any request while a splash ad shows, text equal to the one on screen,
     * and any request once 200 are pending; otherwise it stores the request and tries to show at
     * once.
     */
    public static void showCustomToastView(int toastType, CharSequence toastText, int duration, ToastOption option) {
        if (TextUtils.isEmpty(toastText)) {
            return;
        }
        /*
        开屏广告展示时不弹出Toast
         */
        boolean splashAdShowing = ViewUtil.isSplashAdShowing();
        if (splashAdShowing) {
            return;
        }
        if (checkIsCurrentToastText(toastText)) {
            Logger.d("ToastCustomManager", "插入的数据和正在弹出的数据一致，忽略此条数据==" + toastText);
            return;
        }
        if (sToastList.size() >= 200) {
            return;
        }
        ToastMultipleModel model = new ToastMultipleModel();
        model.duration = duration;
        model.toastText = toastText;
        model.toastType = toastType;
        model.option = option;

        sToastList.add(model);
        Logger.d("ToastCustomManager", "插入一条Toast" + toastText + " 记录的格=" + sToastList.size());
        showToastCompatMultiple();
    }

    /**
     * 检查插入的数据是否和正在展示的数据一致
     *
     * @param charSequence
     * @return
     */
    private static boolean checkIsCurrentToastText(CharSequence charSequence) {
        if (sShowingTextRef == null) {
            return false;
        }
        CharSequence sequence = sShowingTextRef.get();
        if (sequence == null) {
            return false;
        }
        // Uses equals on the text now showing; for example, a second "保存成功" String that arrives
        // while the first is on screen returns true and is dropped.
        return sequence.equals(charSequence);
    }


    private static void showToastCompatMultiple() {
        List<ToastMultipleModel> observerListClone = sToastList;
        if (observerListClone.size() == 0) {
            return;
        }
        // A toast is on screen; the delayed task will call back here and pick up the newest queued
        // entry.
        if (isToastShowing) {
            Logger.d("ToastCustomManager", "Toast正在展示，return,==" + observerListClone.size());
            return;
        }
        // Takes the newest request, and the clear below discards all older ones; with A, B and C
        // queued, only C is shown.
        final ToastMultipleModel model = observerListClone.get(observerListClone.size() - 1);
        if (model == null) {
            observerListClone.clear();
            return;
        }
        final CharSequence toastText = model.toastText;
        if (TextUtils.isEmpty(toastText)) {
            observerListClone.clear();
            return;
        }
        final int duration = model.duration;
        // Length of the display slot: duration 1 (LENGTH_LONG) gives 3000 ms and duration 0
        // (LENGTH_SHORT) gives 1500 ms. This timer, not the platform toast, decides when the next
        // toast may show.
        long showTime = duration > 0 ? 3000 : 1500;
        observerListClone.clear();
        isToastShowing = true;
        sShowingTextRef = new WeakReference<>(toastText);
        Logger.d("ToastCustomManager", "开始展示Toast" + toastText);
        showToastCompatFix(toastText, duration, model.option);

        // Runs after showTime even when showToastCompatFix returned early without a context, so
        // the slot is freed either way.
        sHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("ToastCustomManager", "Toast展示结束结束");
                isToastShowing = false;
                if (sShowingTextRef != null) {
                    sShowingTextRef.clear();
                }
                sShowingTextRef = null;
                //查看是否还有待展示的Toast
                showToastCompatMultiple();
            }
        }, showTime);
    }

    private static void showToastCompatFix(final CharSequence text, final int duration, ToastOption option) {
        // Locks on the class, so renders started from different threads run one after another.
        synchronized (ToastCustomManager.class) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Logger.d("ToastCustomManager", "弹出Toast---" + text);
            Activity activity = BaseApplication.getTopActivity();
            Context context = null;
            // A finishing Activity is skipped, and the application context is used instead.
            if (activity != null && !activity.isFinishing()) {
                Logger.d("ToastCustomManager", "使用当前Activity---");
                context = activity;
            }
            if (context == null) {
                context = BaseApplication.getMyApplicationContext();
                Logger.d("ToastCustomManager", "使用Application---");
            }
            if (context == null) {
                return;
            }
            final boolean isLongDuration = duration > 0;
            /*使用自定义的imageToast*/
            @SuppressLint("InflateParams") final View layout = LayoutInflater.from(context).inflate(R.layout.framework_toast_custom, null);
            final TextView mTvMsg = layout.findViewById(R.id.framework_tv_toast_custom);
            final LinearLayout mLlToast = layout.findViewById(R.id.framework_ll_toast_custom);
            // Long text gets a fixed box width: the width of 15 characters plus 20 dp on each
            // side. For example, 210 px of text gives 210 + 2*dp2px(20). Shorter text returns 0
            // and keeps the layout's own width.
            int measureWidth = measureShowToastWith(text, mTvMsg.getTextSize());
            if(measureWidth>0){
                FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) mLlToast.getLayoutParams();
                layoutParams.width=measureWidth+2*BaseUtil.dp2px(context,20);
                mLlToast.setLayoutParams(layoutParams);
            }
            mTvMsg.setText(text);
            // -1 means no gravity was set; on the ToastCompat path the same value is reused as the
            // toast's gravity.
            if (option != null && option.textGravity != -1) {
                mTvMsg.setGravity(option.textGravity);
            }
            View.OnClickListener clickListener = option != null ? option.clickListener : null;
            if (clickListener != null) {
                layout.setOnClickListener(clickListener);
            }

            // A SuperToast built from the live Activity is used when notifications are off or the
            // toast must take clicks; otherwise a ToastCompat is made from the chosen context.
            if (activity != null && !activity.isFinishing() && (!isSystemNotificationEnable(context) || (clickListener != null))) {
                SuperToast toast = new SuperToast(activity);
                toast.setView(layout);
                toast.setCanClick(clickListener != null);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Logger.d("ToastCustomManager", "通知权限==false");
            } else {
                final ToastCompat toast = ToastCompat.makeText(
                        context,
                        text,
                        isLongDuration ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT);
                toast.setView(layout);
                // Only this path uses yOffset; the SuperToast path always centers.
                if (option != null && option.textGravity != -1) {
                    toast.setGravity(option.textGravity, 0, option.yOffset);
                } else {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
                Logger.d("ToastCustomManager", "通知权限==true" + text);
            }
        }
    }

    /**
     * Before KitKat, notifications are treated as enabled, so the ToastCompat path is taken
     * whenever no click listener is set.
     */
    public static boolean isSystemNotificationEnable(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            return manager.areNotificationsEnabled();
        }
        return true;
    }

    /**
     * 文本超过15个字宽时返回15个字的宽度，否则返回0
     */
    private static int measureShowToastWith(CharSequence text, float textSize) {
        // Both widths are truncated to int before comparing; text widths of 300 and 150 against a
        // 210 sample give 210 and 0.
        Paint paint=new Paint();
        paint.setTextSize(textSize);
        int doubleCh = (int) paint.measureText("示例文本示例文本示例文本示例文");
        int textActualWidth = (int) paint.measureText(text, 0, text.length());
        return textActualWidth > doubleCh ? doubleCh : 0;
    }

    /**
     * Has an empty body, so calls leave the queue and the showing flag unchanged.
     */
    @Deprecated
    public static void cancelCustomToastView() {
    }
}
