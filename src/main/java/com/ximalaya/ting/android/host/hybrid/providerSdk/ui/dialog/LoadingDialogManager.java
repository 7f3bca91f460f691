/*
 * A process-wide holder that keeps at most one loading dialog. A show request is ignored while one
 * is visible. showIcon picks a LoadingDialog with a spinner, or a MyProgressDialog showing the
 * message. hideProgressDialog dismisses whatever is current and drops the reference.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;

public class LoadingDialogManager {
    private Dialog mLoadingDialog;
    private LoadingDialogManager() {

    }
    /**
     * The holder class creates the single instance the first time getInstance touches it.
     */
    private static class InnerHolder {
        private static LoadingDialogManager sInstance = new LoadingDialogManager();
    }
    public static LoadingDialogManager getInstance() {
        return LoadingDialogManager.InnerHolder.sInstance;
    }
    public boolean isShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }
    public void showProgressDialog(Context context, String message, boolean showIcon) {
        // A second show while one is visible keeps the first dialog and its message.
        if (isShowing()) {
            return;
        }
        if (showIcon) {
            showLoadingDialog(context, message, showIcon);
        } else {
            showTextDialog(context, message);
        }
    }

    private void showTextDialog(Context context, String message) {
        mLoadingDialog = new MyProgressDialog(context);
        ((MyProgressDialog)mLoadingDialog).setMessage(message);
        mLoadingDialog.show();
    }

    private void showLoadingDialog(Context context, String message, boolean showIcon) {
        mLoadingDialog = new LoadingDialog(context);
        ((LoadingDialog)mLoadingDialog).setTitle(message);
        ((LoadingDialog)mLoadingDialog).showIcon(showIcon);
        ((LoadingDialog)mLoadingDialog).show();
    }

    public void hideProgressDialog() {
        if (isShowing()) {
            mLoadingDialog.dismiss();
        }
        // The reference is cleared even when nothing was showing, so the next show always builds a
        // new dialog.
        mLoadingDialog = null;
    }
}
