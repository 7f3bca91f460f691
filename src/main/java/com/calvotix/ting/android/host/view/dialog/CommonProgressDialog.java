/*
 * Shows a small centered loading dialog that swaps the stock ProgressDialog content for its own
 * layout. show() runs super.show() first, then replaces the window content with an inflated layout
 * sized 105dp square and fills in the message kept by setMessage. A Handler on the main looper
 * backs delayShow, which posts show() after a delay. dismiss and onDetachedFromWindow clear
 * pending posts so a queued show is dropped once the dialog goes away. Exceptions thrown while
 * showing or dismissing are swallowed.
 */
package com.calvotix.ting.android.host.view.dialog;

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

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

/**
 * @Description 通用进度弹窗，不带有进度值
 * <p>
 */
public class CommonProgressDialog extends ProgressDialog {
    private Context mContext;
    private Handler mHandler;
    /**
     * Kept here instead of being passed to ProgressDialog; only show() reads it.
     */
    private CharSequence mMessage;

    public CommonProgressDialog(Context context) {
        super(context);
        init(context);
    }

    public CommonProgressDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Bound to the main looper, so delayShow can be called from any thread and show() still
        // runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setMessage(CharSequence message) {
        // The text is not pushed to the visible view, so a message set after show() appears only
        // on the next show().
        mMessage = message;
    }

    @Override
    public void show() {
        try {
            // ProgressDialog builds its own layout when first shown, so the content view is
            // replaced only after this call; replacing it earlier would be overwritten.
            super.show();
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.mc_use_framework_dialog_loading_v2, null, false);
            getWindow().setContentView(contentView);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = BaseUtil.dp2px(mContext, 105f);
            layoutParams.height = BaseUtil.dp2px(mContext, 105f);
            getWindow().setAttributes(layoutParams);
            getWindow().setBackgroundDrawableResource(R.drawable.host_mc_use_framework_bg_progress_dialog_v2);
            getWindow().setGravity(Gravity.CENTER);

            // A null or empty message leaves msg_tv at the visibility the layout gives it.
            if (!TextUtils.isEmpty(mMessage)) {
                TextView msgTv = contentView.findViewById(R.id.msg_tv);
                msgTv.setText(mMessage);
                msgTv.setVisibility(View.VISIBLE);
            }
            ProgressBar progressBar = contentView.findViewById(R.id.progress_bar);
            progressBar.setIndeterminate(false);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.host_mc_framework_color_purple)));
            // Dimming failures are caught separately so the layout already applied stays in place.
            try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setDimAmount(0.1f);

            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        // Cancels a pending delayShow, so dismissing before the delay runs out keeps the dialog
        // from appearing.
        mHandler.removeCallbacksAndMessages(null);
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 延迟500ms展示
     */
    public synchronized void delayShow() {
        delayShow(500);
    }

    /**
     * 延迟{@code delayTime}ms展示
     */
    public synchronized void delayShow(long delayTime) {
        // Each call drops the previous pending post, so only the last one fires: delayShow() at 0
        // ms and again at 300 ms shows the dialog at 800 ms.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, delayTime);
    }

    @Override
    public void onDetachedFromWindow() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

}
