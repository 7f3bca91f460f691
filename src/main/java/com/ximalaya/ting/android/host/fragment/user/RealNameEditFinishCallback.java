/*
 * Writes the real name from the real-name editor into the owning fragment's userDetail and
 * realNameView. A null or empty result array changes nothing.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.listener.IFragmentFinish;

class RealNameEditFinishCallback implements IFragmentFinish {

    final NameEditDialogCallback dialogCallback;

    RealNameEditFinishCallback(NameEditDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onFinishCallback(Class<?> cls, int resultCode, Object... results) {
        if (results == null || results.length <= 0) {
            return;
        }
        dialogCallback.checkCallback.fragment.userDetail.setRealName((String) results[0]);
        dialogCallback.checkCallback.fragment.realNameView.setText(dialogCallback.checkCallback.fragment.userDetail.getRealName());
        // The avatar is redrawn only when there is no middle-size picture URL. The view then gets
        // a null image with the new name, so a picture-less avatar keeps in step. A set URL leaves
        // the avatar as it is.
        if (TextUtils.isEmpty(dialogCallback.checkCallback.fragment.userDetail.getLogoPicMiddle())) {
            dialogCallback.checkCallback.fragment.avatarView.setImageAndUserName(null, dialogCallback.checkCallback.fragment.userDetail.getRealName());
        }
    }
}
