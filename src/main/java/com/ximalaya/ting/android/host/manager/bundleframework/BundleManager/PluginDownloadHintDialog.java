/*
 * Shows a dialog asking the user whether to download a plugin, with cancel and download buttons
 * and a message that can be set. onClick routes a click by view id: the optional listener hears
 * onCancel or onConfirm, and the dialog then dismisses itself either way. The constructor binds
 * trace labels to both buttons and keeps the content view that setHintContent writes to.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

/**
 * 下载插件提示用户 对话框
 */
public class PluginDownloadHintDialog extends XmBaseDialog implements View.OnClickListener {

    private TextView mTvContent;
    private IOnActionClickListener mActionListener;

    /**
     * Package-private, so only classes in this package can implement it and set it as the
     * listener.
     */
    interface IOnActionClickListener {
        void onCancel();

        void onConfirm();
    }

    public PluginDownloadHintDialog(Context context) {
        super(context, R.style.host_plugin_dialog);

        setContentView(R.layout.host_dialog_download_plugin_hint);

        TextView tvCancel = (TextView) findViewById(R.id.host_tv_cancel);
        tvCancel.setOnClickListener(this);
        AutoTraceHelper.bindData(tvCancel, "取消");


        TextView tvDownload = (TextView) findViewById(R.id.host_tv_download);
        tvDownload.setOnClickListener(this);
        AutoTraceHelper.bindData(tvDownload, "下载");

        // Kept in a field so setHintContent can change the message at any time after construction.
        mTvContent = (TextView) findViewById(R.id.host_tv_content);
    }

    public void setHintContent(String hintContent) {
        mTvContent.setText(hintContent);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it is called while the dialog is still showing;
        // without a listener, a click only dismisses.
        if (v.getId() == R.id.host_tv_cancel) {
            if (mActionListener != null) {
                mActionListener.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.host_tv_download) {
            if (mActionListener != null) {
                mActionListener.onConfirm();
            }
            dismiss();
        }
    }

    public void setOnActionListener(IOnActionClickListener listener) {
        this.mActionListener = listener;
    }
}
