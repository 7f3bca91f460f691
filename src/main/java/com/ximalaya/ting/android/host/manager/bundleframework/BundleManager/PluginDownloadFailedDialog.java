/*
 * Shows a dialog for a failed plugin download with cancel and retry buttons, each bound to a trace
 * label. onClick routes a click by view id: the optional IOnActionClickListener hears onCancel or
 * onRetry, and the dialog then dismisses itself. With no listener set, either button only
 * dismisses.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

/**
 * 插件下载失败提示用户 对话框
 */
public class PluginDownloadFailedDialog extends XmBaseDialog implements View.OnClickListener {

    private TextView mTvContent;
    private IOnActionClickListener mActionListener;

    /**
     * Package-private, so only classes in this package can implement it and set it as the
     * listener.
     */
    interface IOnActionClickListener {
        void onCancel();

        void onRetry();
    }

    public PluginDownloadFailedDialog(Context context) {
        // The layout has to contain host_tv_cancel and host_tv_retry, because click listeners are
        // attached to both directly.
        super(context, R.style.host_plugin_dialog);

        setContentView(R.layout.host_dialog_download_plugin_failed);

        TextView tvCancel = (TextView) findViewById(R.id.host_tv_cancel);
        tvCancel.setOnClickListener(this);
        AutoTraceHelper.bindData(tvCancel, "取消");


        TextView tvRetry = (TextView) findViewById(R.id.host_tv_retry);
        tvRetry.setOnClickListener(this);
        AutoTraceHelper.bindData(tvRetry, "重试");
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it is called while the dialog is still showing.
        if (v.getId() == R.id.host_tv_cancel) {
            if (mActionListener != null) {
                mActionListener.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.host_tv_retry) {
            if (mActionListener != null) {
                mActionListener.onRetry();
            }
            dismiss();
        }
    }

    public void setOnActionListener(IOnActionClickListener listener) {
        this.mActionListener = listener;
    }
}
