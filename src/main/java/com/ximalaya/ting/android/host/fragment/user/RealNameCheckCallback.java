/*
 * Handles the server's answer on whether the user may rename now. UserInfoFragment asks for it
 * after showing a progress dialog. Both paths hide that dialog, but only while the fragment can
 * still update its UI. Positive data opens a confirm dialog with the server's message, and its OK
 * button leads to the editor. Zero, negative or null data only shows the message as a toast.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class RealNameCheckCallback implements IDataCallBack<CommonResponse<Integer>> {

    final UserInfoFragment fragment;
    final boolean isRealName;

    RealNameCheckCallback(UserInfoFragment fragment, boolean isRealName) {
        this.fragment = fragment;
        this.isRealName = isRealName;
    }

    @Override
    public void onSuccess(CommonResponse<Integer> res) {
        if (!fragment.canUpdateUi()) {
            return;
        }
        fragment.hideProgressDialog();
        // An empty message ends here with no toast and no dialog, even when data is positive.
        if (res == null || TextUtils.isEmpty(res.getMsg())) {
            return;
        }
        if (res.getData() == null || res.getData() <= 0) {
            NotifyBar.showToast(res.getMsg());
        } else {
            new DialogBuilder(fragment.mActivity)
                    .setMessage(res.getMsg())
                    .setOkBtn("确定", new NameEditDialogCallback(this))
                    .setCancelBtn("取消")
                    .showConfirm();
        }
    }

    @Override
    public void onError(int code, String message) {
        // On error the progress dialog is hidden and nothing else is shown.
        if (!fragment.canUpdateUi()) {
            return;
        }
        fragment.hideProgressDialog();
    }
}
