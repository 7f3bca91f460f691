/*
 * Compact error panel with an optional error-code line, a message, a retry button and a back
 * button. Only the dark-mode constructor inflates the layout and finds the children; the others
 * leave them null. showError fills each present child from its arguments and makes the panel
 * visible.
 */
package com.ximalaya.ting.android.hybridview.view.tipview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.R;

public class DefaultTipErrorView extends LinearLayout implements ITipErrorViewCallback{

    private TextView mErrorTipBtn;
    private TextView mErrorBackBtn;
    private TextView mTipErrorCodeTv;
    private TextView mTipErrorMsgTv;
    private boolean mIsDarkMode;

    /**
     * Starts as the debug flag, so the error code line shows only in debug builds unless
     * setShowErrorInfo changes it.
     */
    private boolean mShowErrorInfo = HybridEnv.isDebug();

    public DefaultTipErrorView(Context context) {
        super(context);
    }

    public DefaultTipErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultTipErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DefaultTipErrorView(Context context, boolean isDarkMode) {
        super(context, null);
        this.mIsDarkMode = isDarkMode;
        LayoutInflater.from(getContext()).inflate(R.layout.component_tip_error, this);
        mErrorTipBtn = findViewById(R.id.btn_no_net);
        mErrorBackBtn = findViewById(R.id.btn_go_back);
        mTipErrorCodeTv = findViewById(R.id.tv_error_code);
        mTipErrorMsgTv = findViewById(R.id.tv_error_msg);
    }

    public void setShowErrorInfo(boolean showErrorInfo) {
        this.mShowErrorInfo = showErrorInfo;
    }

    @Override
    public void showError(int loadState, String errorMsg, View.OnClickListener onRefreshListener, View.OnClickListener backListener) {

        // E.g. loadState -2 with info enabled shows "errorCode:-2"; with info disabled the line is
        // hidden.
        if (mTipErrorCodeTv != null) {
            if (mShowErrorInfo) {
                mTipErrorCodeTv.setVisibility(VISIBLE);
                mTipErrorCodeTv.setText("errorCode:" + loadState);
            } else {
                mTipErrorCodeTv.setVisibility(GONE);
            }
        }
        if (mTipErrorMsgTv != null) {
            // A null or empty errorMsg falls back to the built-in network-settings hint.
            mTipErrorMsgTv.setText(TextUtils.isEmpty(errorMsg) ? "请检查网络设置后重试" : errorMsg);
        }
        // The retry button appears only with a refresh listener; without one it is hidden, keeping
        // any listener set by an earlier call.
        if (mErrorTipBtn != null) {
            if (onRefreshListener != null) {
                mErrorTipBtn.setOnClickListener(onRefreshListener);
                mErrorTipBtn.setVisibility(VISIBLE);
            } else {
                mErrorTipBtn.setVisibility(GONE);
            }
        }
        // Visible only with a listener; the listener is assigned even when null, replacing any
        // earlier one.
        if (mErrorBackBtn != null) {
            mErrorBackBtn.setVisibility(backListener != null ? VISIBLE : GONE);
            mErrorBackBtn.setOnClickListener(backListener);
        }

        setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }
}
