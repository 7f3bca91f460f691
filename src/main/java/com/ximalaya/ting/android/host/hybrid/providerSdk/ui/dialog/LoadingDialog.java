/*
 * A centered, wrap-content loading popup with a progress bar and an optional title. The title and
 * flags must be set before show, because onCreate builds the window and applies them once.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;

/**
 * Jssdk loading样式
 *
 */
public class LoadingDialog extends XmBaseDialog {
    private String mTitle;
    private TextView mTvTitle;
    private ProgressBar mProgressbar;
    /**
     * Only matters when a title is set; without one the progress bar always shows.
     */
    private boolean showIcon;
    /**
     * Read in initUI; false removes the dim behind the window.
     */
    private boolean showBg;

    public LoadingDialog(Context context) {
        super(context, R.style.host_share_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initUI();
        initView();
        apply();
    }

    private void apply() {
        // Title set: the text shows, and the bar shows only if showIcon is true. No title: only
        // the bar shows.
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
            mTvTitle.setVisibility(View.VISIBLE);
            mProgressbar.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        } else {
            mProgressbar.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void showIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void showBg(boolean showBg) {
        this.showBg = showBg;
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_progress);
        mProgressbar = (ProgressBar) findViewById(R.id.pb_progress);
    }

    private void initUI() {
        setContentView(R.layout.hybrid_dialog_loading);
        Window window = getWindow();
        if (!showBg) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        // Outside touches do not dismiss it; it has to be closed in code.
        setCanceledOnTouchOutside(false);
    }
}
