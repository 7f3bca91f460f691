/*
 * Writes the nickname from the nickname editor back into the owning fragment. The first result is
 * stored in userDetail and shown with the same prefix that bindUserInfo uses. A null or empty
 * result array changes nothing.
 */
package com.ximalaya.ting.android.host.fragment.user;

import com.ximalaya.ting.android.host.listener.IFragmentFinish;

class NicknameEditFinishCallback implements IFragmentFinish {

    final NameEditDialogCallback dialogCallback;

    NicknameEditFinishCallback(NameEditDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onFinishCallback(Class<?> cls, int resultCode, Object... results) {
        if (results == null || results.length <= 0) {
            return;
        }
        dialogCallback.checkCallback.fragment.userDetail.setNickname((String) results[0]);
        dialogCallback.checkCallback.fragment.nicknameView.setText("MC号：" + dialogCallback.checkCallback.fragment.userDetail.getNickname());
    }
}
