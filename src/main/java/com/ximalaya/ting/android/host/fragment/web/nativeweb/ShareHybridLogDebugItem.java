/*
 * Builds a zip of the kept hybrid-view logs in the background and offers it to other apps through
 * a share intent. share() shows a cancellable loading dialog and runs the zip step on a worker
 * thread via MyAsyncTask. On completion it hides the dialog and either starts the share or shows a
 * failure toast. The dialog and the task are shared state: cancelling the dialog cancels the
 * running task through onCancel.
 */
package com.ximalaya.ting.android.host.fragment.web.nativeweb;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog.LoadingDialog;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Registered as the loading dialog's cancel listener, so cancelling the dialog stops log
 * generation.
 */
public class ShareHybridLogDebugItem implements DialogInterface.OnCancelListener {
    protected Context mContext;
    protected LoadingDialog mLoadingDialog;
    /**
     * Task from the most recent share() call; cancelTask acts on this one only.
     */
    protected MyAsyncTask<Object, Integer, File> mAsyncTask;

    public ShareHybridLogDebugItem(Context context) {
        this.mContext = context;
    }

    protected void showLoading(String text, boolean isAutoCancelable) {
        // The dialog is built once per instance, so the title and icon setting of the first call
        // persist. Later calls only show it again.
        if (this.mLoadingDialog == null) {
            this.mLoadingDialog = new LoadingDialog(this.mContext);
            this.mLoadingDialog.setTitle(text);
            this.mLoadingDialog.showIcon(isAutoCancelable);
            this.mLoadingDialog.setOnCancelListener(this);
        }

        this.mLoadingDialog.show();
    }

    protected void hideLoading() {
        if (this.mLoadingDialog != null) {
            this.mLoadingDialog.dismiss();
        }
    }

    protected void cancelTask() {
        if (this.mAsyncTask != null && !this.mAsyncTask.isCancelled()) {
            // cancel(true) lets the worker thread be interrupted; a task that is already cancelled
            // is left alone.
            this.mAsyncTask.cancel(true);
        }

    }

    public void share() {
        this.showLoading("正在生成文件,请稍后", true);
        this.mAsyncTask = (new MyAsyncTask<Object, Integer, File>() {
            public File doInBackground(Object... params) {
                File fileZip = null;

                try {
                    // A FileNotFoundException is printed and leaves the result null, which
                    // onPostExecute reports as a failure.
                    fileZip = HybridViewLogger.getKeepFileZip();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                return fileZip;
            }

            public void onPostExecute(File file) {
                ShareHybridLogDebugItem.this.hideLoading();
                // A file that is missing on disk counts as a failure, the same as null.
                if (file != null && file.exists()) {
                    ShareHybridLogDebugItem.this.shareFileToOtherApp(file);
                } else {
                    CustomToast.showToast("日志文件获取失败");
                }

            }

            public void onProgressUpdate(Integer... values) {
            }
        }).myexec();
    }

    public void onCancel(DialogInterface dialog) {
        this.cancelTask();
    }

    protected void shareFileToOtherApp(File logZipFile) {
        if (logZipFile == null) {
            CustomToast.showFailToast("文件为空，无法分享");
        } else {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            // The file is shared as a content URI from the file-provider helper. If none can be
            // built, the method returns without starting anything or telling the user.
            Uri contentUri = FileProviderUtil.fromFile(logZipFile);
            if (contentUri == null) {
                return;
            }
            intent.putExtra("android.intent.extra.STREAM", contentUri);
            // Started with the same stored context the loading dialog was built with.
            this.mContext.startActivity(intent);
        }
    }
}
