package com.ximalaya.ting.android.framework.util.toast;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that carries an animated toast, so the toast shows above other dialogs; it is
 * transparent, does not take touches and closes itself after the given time.
 */
public class AnimToastDialog extends Dialog {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };
    private long mDurationMs;

    public AnimToastDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The toast view to carry and how long (ms) the dialog stays. */
    public void setToastView(View view, long durationMs) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
        mDurationMs = durationMs;
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void show() {
        super.show();
        mHandler.removeCallbacks(mDismissRunnable);
        if (mDurationMs > 0) {
            mHandler.postDelayed(mDismissRunnable, mDurationMs);
        }
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(mDismissRunnable);
        super.dismiss();
    }
}
