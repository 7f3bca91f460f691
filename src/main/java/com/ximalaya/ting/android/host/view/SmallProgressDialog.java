/*
 * Shows a small centered progress dialog with a spinner and a message, plus a percentage, a hint
 * line and a completion image where the layout has them. Constructors only store values; the
 * content view is inflated once, during onCreate via getContentView, and cached with its child
 * views. Message and drawable set before that are applied at inflation. Progress, hint and
 * completion calls made before it do nothing, so they must come after the dialog is created. Back
 * presses can be taken over through Callback.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;

public class SmallProgressDialog extends XmBaseDialog {
    /**
     * Picks the centered layout in getContentView; any other style uses the default layout.
     */
    public static final int STYLE_PROGRESS_CENTER = 1;

    private ImageView mIvPic;
    private Context mContext;
    private String mMessage;
    private int mDrawable;
    private int mStyle = 0;
    private boolean canCancelOutSide = false;
    private ViewGroup mContentView;
    private ProgressBar mProgress;
    private TextView mTvProgress;
    private TextView mTvHint;
    private Callback mCallback;

    /**
     * Message used by the one-argument constructor.
     */
    public static final String DEFAULT_MESSAGE = "正在加载";

    public static final String SAVE_MESSAGE = "正在保存到本地";

    public static final String HANDLE_MESSAGE = "正在处理";

    public SmallProgressDialog(Context context) {
        this(context, DEFAULT_MESSAGE, 0);
    }

    public SmallProgressDialog(Context context, int style) {
        // An empty message keeps the layout's own text. mStyle is set after delegation because the
        // three-argument constructor takes no style.
        this(context, "", 0);
        mStyle = style;
    }

    public SmallProgressDialog(Context context, String message, int drawable) {
        super(context, R.style.host_bottom_action_dialog);
        mContext = context;
        mMessage = message;
        mDrawable = drawable;
    }

    public SmallProgressDialog(Context context, String message, int drawable, boolean cancelOutSide) {
        super(context, R.style.host_bottom_action_dialog);
        mContext = context;
        mMessage = message;
        mDrawable = drawable;
        canCancelOutSide = cancelOutSide;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window wraps its content and sits at the screen center, overriding any size from
            // the dialog style.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(canCancelOutSide);
    }

    private ViewGroup getContentView() {
        // Inflated only once, so the style and layout must be settled before the dialog is first
        // created.
        if (mContentView == null) {
            int layoutId = R.layout.host_layout_small_progress_dialog;
            if (mStyle == STYLE_PROGRESS_CENTER) {
                layoutId = R.layout.host_layout_small_progress_dialog_center;
            }

            mContentView = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutId, null);
            if (!TextUtils.isEmpty(mMessage)) {
                TextView tv = mContentView.findViewById(R.id.host_progress_message);
                tv.setText(mMessage);
            }
            // Resource ids are positive, so 0 keeps the layout's default spinner drawable.
            if (mDrawable > 0) {
                ProgressBar pb = mContentView.findViewById(R.id.host_progress_bar);
                pb.setIndeterminateDrawable(mContext.getResources().getDrawable(mDrawable));
            }

            // References stay null in a layout without these views; the progress, hint and
            // completion methods check for that.
            mProgress = mContentView.findViewById(R.id.host_progress_bar);
            mTvProgress = (TextView) mContentView.findViewById(R.id.host_tv_progress);
            mTvHint = (TextView) mContentView.findViewById(R.id.host_progress_hint);
            mIvPic = (ImageView) mContentView.findViewById(R.id.host_iv_pic);
        }
        return mContentView;
    }

    public void setMyMessage(String message) {
        mMessage = message;

        // Before inflation the message is only stored; an empty message never clears text already
        // shown.
        if (mContentView != null && !TextUtils.isEmpty(mMessage)) {
            TextView tv = mContentView.findViewById(R.id.host_progress_message);
            tv.setText(mMessage);
        }
    }

    public void setMyDrawable(int drawable) {
        mDrawable = drawable;
        if (mContentView != null && mDrawable > 0) {
            ProgressBar pb = mContentView.findViewById(R.id.host_progress_bar);
            pb.setIndeterminateDrawable(mContext.getResources().getDrawable(mDrawable));
        }
    }

    /**
     * Shows 42 as "42%". The value is not stored, so calls before creation are lost.
     */
    public void setProgress(int percent) {
        if (mTvProgress != null) {
            mTvProgress.setText(percent + "%");
        }
    }

    public void setHint(String text) {
        if (mTvHint != null) {
            mTvHint.setText(text);
            mTvHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the spinner and percentage for the completion image.
     */
    public void onProgressCompleted() {
        if (mIvPic != null) {
            mIvPic.setVisibility(View.VISIBLE);
        }
        if (mTvProgress != null) {
            mTvProgress.setVisibility(View.GONE);
        }
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (mCallback != null) {
            // A callback returning true consumes the back press; false, or no callback, falls
            // through to the default handling.
            if (!mCallback.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public interface Callback {
        boolean onBackPressed();
    }
}
