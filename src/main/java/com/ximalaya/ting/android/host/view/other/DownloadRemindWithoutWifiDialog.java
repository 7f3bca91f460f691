/*
 * Builds the reminder dialog shown before downloading without Wi-Fi, offering a free-data route or
 * confirming the download. The "cancel" button fetches a page-specific URL from the free-flow
 * service, opens it and then reports cancel. The confirm button reports confirm. The close button,
 * a back press and an outside touch all report cancel. Each click, and each show, sends a trace
 * tagged with the page name given at construction. The message text comes only from setContent.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.xdcs.XdcsSpecUserUtil;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public class DownloadRemindWithoutWifiDialog extends XmBaseDialog {

    private IConfirmListener mConfirmListener;
    private ICancelListener mCancelListener;
    private String mCurrPage;
    private String mContent;
    private TextView mTvContent;

    /**
     * Only applies the dialog style and page name; callers use the public constructor, which
     * completes the setup.
     */
    private DownloadRemindWithoutWifiDialog(Context context, String currPge) {
        super(context, R.style.host_share_dialog);
        mCurrPage = currPge;
    }

    public DownloadRemindWithoutWifiDialog(
            Context context, String currPage, IConfirmListener confirmListener, ICancelListener cancelListener) {
        this(context, currPage);
        // Must run before initUi, because Android only accepts window features before content is
        // set with setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mCancelListener = cancelListener;
        this.mConfirmListener = confirmListener;
        initUi();
    }

    private void initUi() {

        // Logs the stored download-without-Wi-Fi preference each time a dialog is built.
        XdcsSpecUserUtil.INSTANCE.uploadLog("NetWork", "下载提示弹窗,is_download_enabled_without_wifi:" + SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("is_download_enabled_without_wifi",false));
        View contentView = View.inflate(getContext(), R.layout.host_dialog_download_remind_without_wifi, null);

        TextView tvCancel = contentView.findViewById(R.id.host_tv_cancel);
        tvCancel.setOnClickListener(v -> {
            IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
            // Stays null when no free-flow service is available, and is then passed unchanged to
            // the trace and to gotoFlowPage.
            String freeDownloadUrl = null;
            if (freeFlowService != null) {
                freeDownloadUrl = freeFlowService.getFreeFlowH5UrlByPage(mCurrPage);
            }

            new XMTraceApi.Trace()
                    .setMetaId(21230)
                    .setServiceId("dialogClick")
                    .put("currPage", mCurrPage)
                    .put("Item", "免流下载")
                    .put("url", freeDownloadUrl)
                    .createTrace();

            ToolUtil.gotoFlowPage(ToolUtil.getCtx(), freeDownloadUrl);
            // dismiss() does not trigger the OnCancelListener set below, so onCancel is called
            // explicitly here; it runs once, after the dialog closes.
            dismiss();
            if (mCancelListener != null) {
                mCancelListener.onCancel();
            }
        });

        TextView buyTv = contentView.findViewById(R.id.host_tv_confirm);
        buyTv.setOnClickListener(v -> {
            // Unlike the other buttons, the confirm callback runs before the trace and the
            // dismiss.
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm();
            }

            new XMTraceApi.Trace()
                    .setMetaId(21230)
                    .setServiceId("dialogClick")
                    .put("currPage", mCurrPage)
                    .put("Item", "确认开启")
                    .createTrace();

            dismiss();
        });

        mTvContent = contentView.findViewById(R.id.host_tv_content);
        // mContent is still unset during construction, so the visible text comes from a later
        // setContent call.
        mTvContent.setText(mContent);

        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        // Covers back presses and outside touches, which cancel the dialog; button paths call
        // onCancel themselves because they use dismiss.
        setOnCancelListener(dialog -> {
            if (mCancelListener != null) {
                mCancelListener.onCancel();
            }
        });
        contentView.findViewById(R.id.host_close).setOnClickListener(v -> {
            new XMTraceApi.Trace().setMetaId(21230).setServiceId("dialogClick")
                    .put("currPage", mCurrPage).put("Item", "右上角“X”按钮").createTrace();
            if (mCancelListener != null) {
                mCancelListener.onCancel();
            }
            dismiss();
        });

        if (this.getWindow() != null) {
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            // Leaves 100dp in total across the width, 50dp on each side once centred. At a density
            // of 3 on a 1080px screen, that gives 1080 - 300 = 780px.
            attributes.width = BaseUtil.getScreenWidth(getContext()) - BaseUtil.dp2px(getContext(), 100);
            attributes.gravity = Gravity.CENTER;
            this.getWindow().setAttributes(attributes);
        }
    }

    public void setContent(String content) {
        mContent = content;
        // Always true after construction, since initUi assigns mTvContent; the stored text is kept
        // either way.
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
    }

    @Override
    public void show() {
        // The view trace is sent after the dialog is shown.
        super.show();

        new XMTraceApi.Trace()
                .setMetaId(21229)
                .setServiceId("dialogView")
                .put("currPage", mCurrPage)
                .createTrace();
    }

    public interface IConfirmListener {
        void onConfirm();
    }

    public interface ICancelListener {
        void onCancel();
    }
}
