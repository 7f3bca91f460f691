/*
 * Runs when the user presses OK in the confirm dialog that RealNameCheckCallback shows. The
 * callback's isRealName flag picks the real-name editor or the nickname editor. Each editor starts
 * with the current value from the owning fragment's userDetail. Each also gets a finish callback
 * that keeps this object, so it can reach the fragment again.
 */
package com.ximalaya.ting.android.host.fragment.user;

import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;

class NameEditDialogCallback implements DialogBuilder.DialogCallback {

    final RealNameCheckCallback checkCallback;

    NameEditDialogCallback(RealNameCheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    @Override
    public void onExecute() {
        // The flag was fixed when checkNameChangeAllowed built the check callback, so the editor
        // always matches the name the user tapped.
        if (checkCallback.isRealName) {
            BaseFragment2 fragment = RealNameEditFragment.newInstance(checkCallback.fragment.userDetail.getRealName());
            fragment.setCallbackFinish(new RealNameEditFinishCallback(this));
            checkCallback.fragment.startFragment(fragment);
        } else {
            BaseFragment2 fragment = NicknameEditFragment.newInstance(checkCallback.fragment.userDetail.getNickname());
            fragment.setCallbackFinish(new NicknameEditFinishCallback(this));
            checkCallback.fragment.startFragment(fragment);
        }
    }
}
