/*
 * Starts a chunked upload of local files for a hybrid page through the FileBlockUploadManager
 * singleton, with an optional non-cancelable progress dialog. doAction creates the dialog first.
 * uploadFileByBlock then resolves the paths and checks three things in turn: at least one file was
 * found, a user is logged in, and type is non-empty. Each failed check dismisses the dialog and
 * replies -1 with its own message. On success it hands the callback and dialog to a
 * HybridObjectUploadListener registered with the manager. reset dismisses the current dialog and
 * removes the container's listener from the manager.
 */
package com.ximalaya.ting.android.host.hybrid.provider.file;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.view.dialog.HorizontalProgressDialog;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分块上传文件
 */
public class SliceUploadFileAction extends BaseAction {

    /**
     * Holds the dialog of the most recent doAction, or null when progress was not requested; reset
     * can dismiss only this one.
     */
    HorizontalProgressDialog mUploadDialog;

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback
            , Component component, String url) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, url);

        boolean showProgress = jsonObject.optBoolean("showProgress", false);
        // Starts empty and is filled by parseFilePathFromJsonArray inside uploadFileByBlock.
        final List<String> filepath = new ArrayList<>();

        // Any exception thrown while building the dialog or starting the upload, such as one from
        // the attach fragment or its context, becomes a generic NativeResponse.fail() instead of
        // propagating.
        try {
            if (showProgress) {
                mUploadDialog = showProgressDialog(hybridContainer.getAttachFragment().getContext());
            } else {
                mUploadDialog = null;
            }
            uploadFileByBlock(hybridContainer, filepath, jsonObject, asyncCallback, mUploadDialog);
        } catch (Exception e) {
            asyncCallback.callback(NativeResponse.fail());
            e.printStackTrace();
        }

    }

    /**
     * Null-safe, and does nothing if the dialog is already hidden, so every validation branch can
     * call it whether or not progress was requested.
     */
    private void dismissDialog(HorizontalProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        dismissDialog(mUploadDialog);
        // Listeners are removed by container, which stops callbacks to a page that has been reset.
        FileBlockUploadManager.getInstance().removeUploadListener(hybridContainer);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * The dialog is indeterminate, cannot be cancelled by the user, and is shown before it is
     * returned; only dismissDialog closes it.
     */
    private HorizontalProgressDialog showProgressDialog(Context context) {
        HorizontalProgressDialog horizontalProgressDialog = new HorizontalProgressDialog(context);
        horizontalProgressDialog.setIndeterminate(true);
        horizontalProgressDialog.setCancelable(false);
        horizontalProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        horizontalProgressDialog.setTitle("文件上传中...");
        horizontalProgressDialog.show();
        return horizontalProgressDialog;
    }

    /**
     * 分块上传文件
     *
     * @param hybridContainer
     * @param filepath
     * @param jsonObject
     * @param asyncCallback
     * @param dialog
     */
    private void uploadFileByBlock(final IHybridContainer hybridContainer, final List<String> filepath
            , JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback asyncCallback, final HorizontalProgressDialog dialog) {

        // Each entry is either an existing absolute path or a local id resolved in the recorder
        // output directory; entries that cannot be resolved are dropped.
        UploadFileAction.parseFilePathFromJsonArray(filepath, jsonObject.optJSONArray("path"));
        String callerType = jsonObject.optString("callerType");
        String type = jsonObject.optString("type");
        String uploadKey = jsonObject.optString("uploadKey");

        // Because of the check order, a request with no usable files reports the missing files
        // even when the user is also logged out.
        if (filepath.size() == 0) {
            dismissDialog(dialog);
            asyncCallback.callback(NativeResponse.fail(-1
                    , "获取上传的文件失败"));
            return;
        }
        if (!UserInfoMannage.hasLogined()) {
            dismissDialog(dialog);
            asyncCallback.callback(NativeResponse.fail(-1, "分块上传文件必须登录"));
            return;
        }

        if (TextUtils.isEmpty(type)) {
            dismissDialog(dialog);
            asyncCallback.callback(NativeResponse.fail(-1, "type不能为空"));
            return;
        }

        // callerType and uploadKey may be empty strings, since optString returns an empty string
        // for missing keys, and are passed on as they are.
        FileBlockUploadManager.getInstance().uploadFile(hybridContainer, filepath
                , callerType, type, uploadKey, new HybridObjectUploadListener(asyncCallback, dialog));
    }

}
