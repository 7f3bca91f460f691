/*
 * A ProgressDialog that swaps its standard window content, each time it is shown, for a custom
 * loading layout: a fixed 105 dp square, centred, with a light dim behind it and an optional
 * message. Text passed to setMessage is only stored, and it is applied when show runs. delayShow
 * posts show to a handler on the main looper. A new delayShow, a dismiss or a window detach each
 * clear any pending post, so a dialog dismissed before its delay ends never appears.
 */
package com.ximalaya.ting.android.framework.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.util.BaseUtil;

public class CommonProgressDialog extends ProgressDialog {

    private CharSequence mMessage;
    /**
     * Kept for the dp-to-pixel conversions in show.
     */
    private Context mContext;
    /**
     * Bound to the main looper, so a delayed show always runs on the UI thread, whichever thread
     * called delayShow.
     */
    private Handler mHandler;

    public CommonProgressDialog(Context context) {
        super(context);
        init(context);
    }

    public CommonProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(@NonNull Context context) {
        this.mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public synchronized void delayShow() {
        // The default delay is 500 ms.
        delayShow(500);
    }

    public synchronized void delayShow(long delayMillis) {
        // Clearing every pending callback makes repeated calls restart the delay rather than stack
        // up. For example, calls at 0 ms and 300 ms with a 500 ms delay give one show at 800 ms.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                show();
            }
        }, delayMillis);
    }

    @Override
    public void dismiss() {
        // Cancels a pending delayed show, so work that ends before the delay runs out never shows
        // the dialog at all.
        mHandler.removeCallbacksAndMessages(null);
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetachedFromWindow() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setMessage(CharSequence message) {
        // super is not called, so the standard ProgressDialog message view is never set; the text
        // only appears the next time show runs.
        this.mMessage = message;
    }

    @Override
    public void show() {
        try {
            // super.show() runs first so the dialog's own setup is already done, and the loading
            // layout set next replaces its content.
            super.show();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.framework_dialog_loading, null, false);
            getWindow().setContentView(view);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Both sides are 105 dp converted to pixels, which gives a fixed square whatever the
            // content.
            params.width = BaseUtil.dp2px(mContext, 105);
            params.height = BaseUtil.dp2px(mContext, 105);
            getWindow().setAttributes(params);
            getWindow().setBackgroundDrawableResource(R.drawable.framework_bg_progress_dialog);
            getWindow().setGravity(Gravity.CENTER);
            // msg_tv is made visible only for a non-empty message; otherwise it keeps the
            // visibility set in the layout.
            if (!TextUtils.isEmpty(mMessage)) {
                TextView msgTv = (TextView) view.findViewById(R.id.msg_tv);
                msgTv.setText(mMessage);
                msgTv.setVisibility(View.VISIBLE);
            }

            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            progressBar.setIndeterminate(false);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.framework_color_purple)));

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // A dim amount of 0.1 darkens the screen behind the dialog only slightly.
            getWindow().setDimAmount(0.1f);
        } catch (Exception e) {
        }
    }

}
