/*
 * Writes a nickname returned by the nickname editor into the UserEditFragment held by the given
 * CheckTimesCallback, updating both the stored value and its label.
 */
package com.calvotix.ting.android.host.fragment.user;

import com.ximalaya.ting.android.host.listener.IFragmentFinish;

class NicknameFinishCallback implements IFragmentFinish {
    final CheckTimesCallback checkTimesCallback;

    NicknameFinishCallback(CheckTimesCallback checkTimesCallback) {
        this.checkTimesCallback = checkTimesCallback;
    }

    @Override
    public void onFinishCallback(Class<?> sourFragment, int callbackId, Object... result) {
        // A null or empty result leaves the nickname unchanged.
        if (result != null && result.length > 0) {
            String nickname = (String) result[0];
            checkTimesCallback.userEditFragment.mNickName = nickname;
            checkTimesCallback.userEditFragment.mTvMc.setText(nickname);
        }

    }
}
