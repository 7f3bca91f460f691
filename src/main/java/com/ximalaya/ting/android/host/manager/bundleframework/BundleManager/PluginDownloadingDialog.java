/*
 * Shows a non-cancelable dialog that tracks the download of one plugin bundle, chosen by the
 * "bundle_activity_tag" argument matched against Configure.bundleList by bundle name. Each
 * onResume registers the dialog as a download listener and requests plugin info from
 * BundleRequestCache, which it then hands to the NotBuildInBundleManager to start the download;
 * onPause unregisters the listener. Download callbacks are filtered by bundle name and posted to
 * the progress bar so the percent text and bar update on the UI thread. Completion shows 100% and
 * dismisses; any failure notifies the IOnActionListener and dismisses.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.download.BaseBundleDownloadTask;
import com.ximalaya.ting.android.host.manager.bundleframework.download.BundleDownloadManager;
import com.ximalaya.ting.android.host.manager.bundleframework.download.IBundleDownloadCallBack;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.model.plugin.PluginInfoModel;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

public class PluginDownloadingDialog extends BaseDialogFragment implements View.OnClickListener, IBundleDownloadCallBack {
    public static final String TAG = "PluginDownloadingDialog";
    private TextView mTvPercent;
    private ProgressBar mPbDownloading;

    private BundleModel mBundleModel;
    private IOnActionListener mActionListener;
    /**
     * Only set by the one-argument constructor; with the no-argument constructor it stays null and
     * downloadBundle fetches plugin info but never starts the download.
     */
    private NotBuildInBundleManager notBuildInBundleManager;

    /**
     * Callback for the owner of the dialog, fired when the bundle cannot be resolved or its
     * download fails.
     */
    interface IOnActionListener {
        void onDownloadFailed();
    }

    public PluginDownloadingDialog() {
    }

    public PluginDownloadingDialog(NotBuildInBundleManager notBuildInBundleManager) {
        this.notBuildInBundleManager = notBuildInBundleManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside taps do not close the dialog; only the hide text, completion or
        // an error dismiss it.
        setCancelable(false);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View rootView = inflater.inflate(R.layout.host_dialog_downloading_plugin, container, false);
        // When inflation applied no layout params, such as when there is no container, the root is
        // given a fixed 280dp width and wrap-content height.
        if (rootView.getLayoutParams() == null) {
            rootView.setLayoutParams(new ViewGroup.LayoutParams(BaseUtil.dp2px(getActivity(), 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mTvPercent = rootView.findViewById(R.id.host_tv_percent);
        mPbDownloading = rootView.findViewById(R.id.host_pb_downloading);
        TextView tvHide = rootView.findViewById(R.id.host_tv_hide);
        tvHide.setOnClickListener(this);
        AutoTraceHelper.bindData(tvHide,"隐藏弹窗");

        // Lookup uses the first bundle whose name equals the tag; an absent or empty tag, or no
        // match, leaves mBundleModel null so loadData reports failure.
        Bundle arg = getArguments();
        if (arg != null) {
            String activityTag = arg.getString("bundle_activity_tag");
            if (!TextUtils.isEmpty(activityTag)) {
                for (BundleModel bundleModel : Configure.bundleList) {
                    if (bundleModel.bundleName.equals(activityTag)) {
                        mBundleModel = bundleModel;
                        break;
                    }
                }
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only when a bundle was resolved, matching the removal in
        // onPause, so the bundle-name checks in the callbacks always have a model to compare.
        if (mBundleModel != null) {
            BundleDownloadManager.getInstance().addBundleDownloadListener(this);
        }
        // Runs on every resume, so returning to the dialog repeats the plugin info request.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBundleModel != null) {
            BundleDownloadManager.getInstance().removeBundleDownloadListener(this);
        }
    }

    /**
     * With no resolved bundle the failure listener is called directly, without the canUpdateUi
     * check and without dismissing the dialog.
     */
    private void loadData() {
        if (mBundleModel != null) {
            downloadBundle(mBundleModel);
        } else {
            if (mActionListener != null) {
                mActionListener.onDownloadFailed();
            }
        }
    }

    public void downloadBundle(BundleModel bundleModel) {
        // Only the first package name of the bundle is used to query plugin info; an empty name
        // skips the request silently.
        String packageName = bundleModel.packageNameList.get(0);
        if (!TextUtils.isEmpty(packageName)) {
            BundleRequestCache.getInstance().getPluginInfo(true, packageName, new IDataCallBack<PluginInfoModel>() {
                @Override
                public void onSuccess(PluginInfoModel pluginInfoModel) {
                    // A null model, an empty file version or a status of 6 are all treated as a
                    // failed download.
                    if (pluginInfoModel == null || TextUtils.isEmpty(pluginInfoModel.getFileVersion()) || pluginInfoModel.getStatus() == 6) {
                        notifyDownloadError();
                        return;
                    }
                    // The result is dropped if the UI can no longer be updated or no manager was
                    // supplied.
                    if (canUpdateUi() && notBuildInBundleManager != null) {
                        notBuildInBundleManager.download(pluginInfoModel,bundleModel,true);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    notifyDownloadError();
                }
            });
        }
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.host_tv_hide) {
            dismiss();
        }
    }

    public void setOnActionListener(IOnActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void onStartDownloadBundle(BaseBundleDownloadTask baseBundleDownloadTask) {
        if (baseBundleDownloadTask.bundleName.equals(mBundleModel.bundleName)) {
            // Posting through the view runs the update on the UI thread whatever thread delivered
            // the callback; a start resets the display to 0%.
            mPbDownloading.post(new Runnable() {
                @Override
                public void run() {
                    updateProgress(0);
                }
            });
        }
    }

    @Override
    public void onPauseDownloadBundle(BaseBundleDownloadTask baseBundleDownloadTask) {

    }

    @Override
    public void onCompleteDownloadBundle(BaseBundleDownloadTask baseBundleDownloadTask) {
        if (baseBundleDownloadTask.bundleName.equals(mBundleModel.bundleName)) {
            // The 100% update runs before dismiss so the final state is set even if the dialog is
            // closing.
            mPbDownloading.post(new Runnable() {
                @Override
                public void run() {
                    updateProgress(100);
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onUpdateDownloadBundle(BaseBundleDownloadTask baseBundleDownloadTask) {
        if (baseBundleDownloadTask.bundleName.equals(mBundleModel.bundleName)) {
            mPbDownloading.post(new Runnable() {
                @Override
                public void run() {
                    // mProgress is read when the runnable runs, so it may already hold a later
                    // value than at callback time.
                    updateProgress(baseBundleDownloadTask.mProgress);
                }
            });
        }
    }

    @Override
    public void onFailedDownloadBundle(BaseBundleDownloadTask baseBundleDownloadTask, Throwable throwable) {
        if (baseBundleDownloadTask.bundleName.equals(mBundleModel.bundleName)) {
            mPbDownloading.post(new Runnable() {
                @Override
                public void run() {
                    notifyDownloadError();
                }
            });
        }
    }

    private void updateProgress(int progress) {
        mPbDownloading.setProgress(progress);
        // Progress is shown as a whole-number percent, for example 42 becomes "42%".
        String tip = progress + "%";
        mTvPercent.setText(tip);
    }

    /**
     * Does nothing once the UI cannot be updated; otherwise the listener is told before the dialog
     * closes.
     */
    private void notifyDownloadError() {
        if (canUpdateUi()) {
            if (mActionListener != null) {
                mActionListener.onDownloadFailed();
            }
            dismiss();
        }
    }
}
