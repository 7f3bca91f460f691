/*
 * Error panel inflated from a detail layout, showing an image, two fixed no-network messages and a
 * retry button. DefaultPageTipView builds it through the dark-mode constructor and adds it to its
 * overlay. The other constructors skip inflation, so every child field stays null and showError
 * then only makes the panel visible.
 */
package com.ximalaya.ting.android.hybridview.view.tipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.R;

public class DefaultTipDetailErrorView extends LinearLayout implements ITipErrorViewCallback {

    private TextView mErrorTipBtn;
    private TextView mTipErrorCodeTv;
    private TextView mTipErrorMsgTv;
    private ImageView mIvError;
    private boolean mIsDarkMode;

    private boolean mShowErrorInfo = HybridEnv.isDebug();

    public DefaultTipDetailErrorView(Context context) {
        super(context);
    }

    public DefaultTipDetailErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultTipDetailErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout into this LinearLayout and caches its children; an id absent from the
     * layout leaves its field null, which showError tolerates through its null checks.
     */
    public DefaultTipDetailErrorView(Context context, boolean isDarkMode) {
        super(context, null);
        this.mIsDarkMode = isDarkMode;
        LayoutInflater.from(getContext()).inflate(R.layout.component_tip_detail_error, this);

        mIvError = findViewById(R.id.host_no_net_iv);
        mErrorTipBtn = findViewById(R.id.btn_no_net);
        mTipErrorCodeTv = findViewById(R.id.tv_error_code);
        mTipErrorMsgTv = findViewById(R.id.tv_error_msg);
    }

    public void setShowErrorInfo(boolean showErrorInfo) {
        this.mShowErrorInfo = showErrorInfo;
    }

    @Override
    public void showError(int loadState, String errorMsg, View.OnClickListener onRefreshListener, View.OnClickListener backListener) {

        if (mIvError != null) {
            mIvError.setImageResource(R.drawable.host_no_net_for_webview);
        }
        if (mTipErrorMsgTv != null) {
            mTipErrorMsgTv.setText("网络未连接");
        }
        if (mTipErrorCodeTv != null) {
            mTipErrorCodeTv.setText("当前无网络，请检查网络后重试");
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

        setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }
}
