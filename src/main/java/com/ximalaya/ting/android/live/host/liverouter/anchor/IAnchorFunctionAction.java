/*
 * Anchor-side operations that are not fragment factories: a notification check against a fragment,
 * and opening a user card by uid.
 */
package com.ximalaya.ting.android.live.host.liverouter.anchor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public interface IAnchorFunctionAction {

    /**
     * 无需拉起通知栏
     */
    boolean notShowNotification(Fragment fragment);

    void showLiveUserCard(FragmentActivity activity, long uid);
}
