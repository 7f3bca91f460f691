/*
 * Handles the server's answer to the check that runs before a real name or nickname is edited, and
 * on approval opens the matching edit page. UserEditFragment creates it with the same flag it sent
 * in the request. It clears the fragment's loading state and passes edited values back through the
 * fragment's package-visible fields and changeRealName. The nickname path hands off to
 * NicknameFinishCallback, which reaches the fragment through this object's userEditFragment field.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.text.TextUtils;

import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class CheckTimesCallback implements IDataCallBack<CommonResponse<Integer>> {
    final boolean isRealName;
    final UserEditFragment userEditFragment;

    CheckTimesCallback(UserEditFragment userEditFragment, boolean isRealName) {
        this.userEditFragment = userEditFragment;
        this.isRealName = isRealName;
    }

    @Override
    public void onSuccess(CommonResponse<Integer> response) {
        // Both callbacks return at once when the fragment can no longer update its UI, so a
        // detached page's views are never touched.
        if (!userEditFragment.canUpdateUi()) {
            return;
        }
        userEditFragment.onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
            // A positive count with a message opens a confirm dialog that leads to the editor. A
            // null or zero count, for example data 0, only shows the message as a toast. An empty
            // message skips both.
            if (response.getData() != null && response.getData() > 0) {
                new DialogBuilder<>(userEditFragment.mActivity)
                        .setMessage(response.getMsg())
                        .setOkBtn("确定", () -> {
                            if (isRealName) {
                                RealNameEditFragment fragment = RealNameEditFragment.newInstance(userEditFragment.mRealName);
                                fragment.setCallbackFinish((sourFragment, callbackId, result) -> {
                                    // The real-name editor returns the new name as result[0]. A
                                    // null or empty result leaves everything unchanged.
                                    if (result != null && result.length > 0) {
                                        String realName = (String) result[0];
                                        userEditFragment.changeRealName(realName);
                                        // With no avatar URL, the image view is given null plus
                                        // the new name, so it is redrawn from the name.
                                        if (TextUtils.isEmpty(userEditFragment.mAvatar)) {
                                            userEditFragment.mIv.displayUserInfo(null, realName);
                                        }
                                    }

                                });
                                userEditFragment.startFragment(fragment);
                            } else {
                                NicknameEditFragment fragment = NicknameEditFragment.newInstance(userEditFragment.mNickName);
                                fragment.setCallbackFinish(new NicknameFinishCallback(this));
                                userEditFragment.startFragment(fragment);
                            }

                        })
                        .setCancelBtn("取消")
                        .showConfirm();

            } else {
                NotifyBar.showToast(response.getMsg());
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        if (!userEditFragment.canUpdateUi()) {
            return;
        }
        // An error only clears the loading state and shows no message.
        userEditFragment.onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
    }
}
